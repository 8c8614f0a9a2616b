/*
 * Defines an epic item with two powers. Both run only when the level is not client-side, the
 * player wears VIRTUE_RING, and the virtuous fraction is not below 0.995. Using the item fires a
 * Nature's Aura light projectile. Hitting an entity restores the attacking player's own state and
 * emits a blastwave and cleanse sound. Both paths use the cooldown from m_36335_, keyed by this
 * Item rather than by the stack. A shot sets 20 ticks, a restore sets 80, and the hit path checks
 * that cooldown before it acts.
 */
package net.beldavex.covenant_of_the_seven.item;

import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;
import com.aizistral.enigmaticlegacy.helpers.ItemLoreHelper;

import de.ellpeck.naturesaura.entities.EntityLightProjectile;
import de.ellpeck.naturesaura.entities.ModEntities;

import io.redspace.ironsspellbooks.capabilities.magic.MagicManager;
import io.redspace.ironsspellbooks.particle.BlastwaveParticleOptions;
import io.redspace.ironsspellbooks.registries.SoundRegistry;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.beldavex.covenant_of_the_seven.client.ClientResourceData;
import net.beldavex.covenant_of_the_seven.util.ModUtils;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.joml.Vector3f;

public class TheAeternumItem extends Item {
    public TheAeternumItem(Properties pProperties) {
        super(pProperties.m_41497_(Rarity.EPIC).m_41487_(1).m_41486_());
    }

    @NotNull
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(@NotNull Level level,@NotNull Player player,@NotNull InteractionHand hand) {
        // The gates run left to right, so the curio and fraction lookups happen only off the
        // client side. On the client this always falls through to PASS.
        if(!level.f_46443_ && SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get()) && !(ModUtils.getVirtuousFraction(player) < 0.995)) {
            EntityLightProjectile lightSource = new EntityLightProjectile(ModEntities.LIGHT_PROJECTILE, player, level);
            // Aims the projectile with the player's two rotation values, then 0.0F, 1.5F and 1.0F,
            // before m_7967_ adds it to the level.
            lightSource.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, 1.5F, 1.0F);
            level.m_7967_(lightSource);
            // The hit path reads this same cooldown, so firing also blocks the on-hit restore for
            // these 20 ticks.
            player.m_36335_().m_41524_(this,20);
            // The held stack is returned as-is; this path neither consumes nor alters it.
            return new InteractionResultHolder<>(InteractionResult.SUCCESS, player.m_21120_(hand));
        }
        return new InteractionResultHolder<>(InteractionResult.PASS, player.m_21120_(hand));
    }

    @Override
    public boolean m_7579_(@NotNull ItemStack stack, @NotNull LivingEntity target,@NotNull  LivingEntity attacker) {
        // Acts only off the client side and only when the attacker is a Player. The target is
        // never read or changed by this method.
        if (!attacker.m_9236_().m_5776_() && attacker instanceof Player player) {
            // Does nothing while this item is on the cooldown set below or by m_7203_.
            if (!player.m_36335_().m_41519_(this)) {
                if (SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get()) && (ModUtils.getVirtuousFraction(player) >= 0.995)) {
                    // Passes the value of m_21233_() to m_21153_, refilling the player to that
                    // value.
                    player.m_21153_(player.m_21233_());

                    // Effects are collected first and removed in a second loop. Removing them
                    // while iterating the map values from m_21221_ would change the map
                    // mid-iteration and throw ConcurrentModificationException.
                    List<MobEffect> effectsToRemove = new ArrayList<>();
                    for (MobEffectInstance effect : player.m_21221_().values()) {
                        // Keeps effects whose m_19486_() is true and queues the rest. For example,
                        // a player with three effects, of which only one passes this test, ends up
                        // with that one effect.
                        if (!effect.m_19544_().m_19486_()) {
                            effectsToRemove.add(effect.m_19544_());
                        }
                    }

                    for (MobEffect effect : effectsToRemove) {
                        player.m_21195_(effect);
                    }

                    // These two resets, and the m_36324_().m_38705_(20) call below, run every time
                    // the gates pass.
                    player.m_20095_();
                    player.m_146917_(0);

                    Iterable<ItemStack> armorSlots = player.m_6168_();
                    for (ItemStack armor : armorSlots) {
                        // Only non-empty stacks that pass m_41763_ are reset to damage 0; empty
                        // slots are skipped.
                        if (!armor.m_41619_() && armor.m_41763_()) {
                            armor.m_41721_(0);
                        }
                    }

                    player.m_36324_().m_38705_(20);

                    // The particle and the sound both use the player's own coordinates and level.
                    MagicManager.spawnParticles(player.m_9236_(), new BlastwaveParticleOptions(new Vector3f(2.0f,2.0f,2.0f),2), player.m_20185_(), player.m_20186_(), player.m_20189_(), 1, 0, 0, 0, 0, true);
                    player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundRegistry.CLEANSE_CAST.get(), SoundSource.PLAYERS,1,1);
                    // The 80-tick cooldown is set only when the restore actually ran. A failed
                    // gate therefore leaves no cooldown.
                    player.m_36335_().m_41524_(this,80);
                }
            }
        }

        // Returns true on every path, whether or not the restore ran.
        return true;
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public void m_7373_(@NotNull ItemStack itemStack,@Nullable Level world,@NotNull List<Component> tooltipList,@NotNull TooltipFlag iTooltipFlag) {
        if (Screen.m_96638_()){
            // The shift view reuses the the_just3, the_just10 and the_just11 keys alongside its
            // own the_aeternum lines.
            ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.covenant_of_the_seven.the_just3");
            ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.covenant_of_the_seven.the_aeternum2");
            ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.covenant_of_the_seven.the_aeternum3");
            ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.covenant_of_the_seven.the_aeternum4");
            ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.covenant_of_the_seven.the_aeternum5");
            ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.covenant_of_the_seven.the_aeternum6");
            ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.covenant_of_the_seven.the_aeternum7");
            ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.covenant_of_the_seven.the_just10");
            ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.covenant_of_the_seven.the_just11");
            ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.covenant_of_the_seven.worthyOnesOnly1");
            ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.covenant_of_the_seven.worthyOnesOnly2");
            ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.covenant_of_the_seven.worthyOnesOnly3");
            ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.enigmaticlegacy.void");
            // Truncated to a whole percent; for example, 0.995 shows 99%.
            ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.covenant_of_the_seven.worthyOnesOnly4", ChatFormatting.WHITE, ((int) (ClientResourceData.getVirtuousTimePercentage() * 100)) + "%");
        } else {
            ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.covenant_of_the_seven.the_aeternum1");
            ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.covenant_of_the_seven.holdShift");
        }
        // Shared footer, appended after either branch.
        ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.enigmaticlegacy.void");
        ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.covenant_of_the_seven.blessedOnesOnly1");
        ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.covenant_of_the_seven.blessedOnesOnly2");
    }
}
