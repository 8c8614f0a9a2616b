/*
 * Defines a held item with two gated actions. Both need the virtue ring and a virtuous fraction of
 * at least 0.995. Using it fires a light projectile and starts a 20-tick cooldown. Hitting an
 * entity with it restores the wielder and starts an 80-tick cooldown, which the hit handler checks
 * before doing anything. Like the other virtue items, the tooltip shows either a detailed view
 * with the virtuous-time percentage or a summary with the holdShift prompt, and both end with the
 * blessed lines.
 */
package net.beldavex.covenant_of_the_seven.item.virtue;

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

import net.beldavex.covenant_of_the_seven.api.item.IVirtue;
import net.beldavex.covenant_of_the_seven.client.ClientResourceData;
import net.beldavex.covenant_of_the_seven.item.ModItems;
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

public class TheAeternumItem extends Item implements IVirtue {
    public TheAeternumItem(Properties pProperties) {
        // EPIC rarity, m_41487_(1) and m_41486_() are forced onto the given Properties.
        super(pProperties.m_41497_(Rarity.EPIC).m_41487_(1).m_41486_());
    }

    /**
     * Succeeds only when level.f_46443_ is false, the ring is equipped and the fraction is not
     * below 0.995. Every other case returns PASS with the same held stack and spawns nothing.
     */
    @Override
    public @NotNull InteractionResultHolder<ItemStack> m_7203_(@NotNull Level level, @NotNull Player player, @NotNull InteractionHand hand) {
        if (!level.f_46443_ && SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get()) && !(ModUtils.getVirtuousFraction(player) < 0.995)) {
            EntityLightProjectile lightSource = new EntityLightProjectile(ModEntities.LIGHT_PROJECTILE, player, level);
            // The projectile is aimed from the player's m_146909_ and m_146908_ values, with 0.0F,
            // 1.5F and 1.0F as the last arguments, and it is set up before m_7967_ adds it to the
            // level.
            lightSource.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, 1.5F, 1.0F);
            level.m_7967_(lightSource);

            // The 20-tick cooldown is set only on success, so a failed use leaves the item ready.
            player.m_36335_().m_41524_(this, 20);

            return new InteractionResultHolder<>(InteractionResult.SUCCESS, player.m_21120_(hand));
        }
        return new InteractionResultHolder<>(InteractionResult.PASS, player.m_21120_(hand));
    }

    /**
     * Always returns true, whether or not the restore ran. A hit that fails the ring or fraction
     * test sets no cooldown, so the next hit checks again.
     */
    @Override
    public boolean m_7579_(@NotNull ItemStack stack, @NotNull LivingEntity target, @NotNull LivingEntity attacker) {
        //On hit: restore health and food level, clear harmful effects, fire, freezing and armor damage; 80-tick cooldown
        if (!attacker.m_9236_().m_5776_() && attacker instanceof Player player && !player.m_36335_().m_41519_(this)) {
            if (SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get()) && ModUtils.getVirtuousFraction(player) >= 0.995) {
                player.m_21153_(player.m_21233_());
                // Effect types are collected first and removed in a second loop, so the map from
                // m_21221_ is not changed while its values() are iterated; for standard Java maps
                // that would throw ConcurrentModificationException.
                List<MobEffect> effectsToRemove = new ArrayList<>();
                for (MobEffectInstance effect : player.m_21221_().values()) {
                    // Only effects whose type returns false from m_19486_ are removed; the others
                    // stay.
                    if (!effect.m_19544_().m_19486_()) {
                        effectsToRemove.add(effect.m_19544_());
                    }
                }
                for (MobEffect effect : effectsToRemove) {
                    player.m_21195_(effect);
                }
                player.m_20095_();
                player.m_146917_(0);
                Iterable<ItemStack> armorSlots = player.m_6168_();
                for (ItemStack armor : armorSlots) {
                    // Empty stacks and stacks for which m_41763_ is false are skipped; every other
                    // armor stack gets m_41721_(0).
                    if (!armor.m_41619_() && armor.m_41763_()) {
                        armor.m_41721_(0);
                    }
                }
                player.m_36324_().m_38705_(20);
                // The particle and the CLEANSE_CAST sound below are both placed at the player's
                // own position after the restore steps.
                MagicManager.spawnParticles(player.m_9236_(), new BlastwaveParticleOptions(new Vector3f(2, 2, 2), 2), player.m_20185_(), player.m_20186_(), player.m_20189_(), 1, 0, 0, 0, 0, true);
                player.m_9236_().m_5594_(null, player.m_20183_(), SoundRegistry.CLEANSE_CAST.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
                // Set last, after every restore step, so that the cooldown check at the top stops
                // further restores for 80 ticks.
                player.m_36335_().m_41524_(this, 80);
            }
        }
        return true;
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level worldIn, @NotNull List<Component> list, @NotNull TooltipFlag flagIn) {

        // Both branches are followed by the blessed lines added after the if/else.
        if (Screen.m_96638_()) {
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.the_just3");

            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.the_aeternum2");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.the_aeternum3");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.the_aeternum4");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.the_aeternum5");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.the_aeternum6");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.the_aeternum7");

            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.the_just10");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.the_just11");

            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.worthyOnesOnly1");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.worthyOnesOnly2");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.worthyOnesOnly3");
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            // Same one-decimal percentage as the other virtue items: 0.9951 shows as "99.5%".
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.worthyOnesOnly4", ChatFormatting.WHITE, String.format("%.1f%%", ClientResourceData.getVirtuousTimePercentage() * 100));
        } else {
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.the_aeternum1");

            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.damageBypass1");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.damageBypass2");

            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.holdShift");
        }
        ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
        ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.blessedOnesOnly1");
        ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.blessedOnesOnly2");
    }

}
