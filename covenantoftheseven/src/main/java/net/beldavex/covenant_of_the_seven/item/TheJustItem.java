/*
 * Defines a ring-gated epic item with two server-side powers. Using it fires a Nature's Aura light
 * projectile. Hitting an armor stand resets the stand's armor damage and emits a blastwave and
 * cleanse sound at the stand. Neither path checks the virtuous fraction; wearing VIRTUE_RING is
 * enough. Both paths share this item's cooldown: a shot sets 20 ticks, an armor-stand hit sets
 * 240, and the hit path does nothing while either is running.
 */
package net.beldavex.covenant_of_the_seven.item;

import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;
import com.aizistral.enigmaticlegacy.helpers.ItemLoreHelper;

import de.ellpeck.naturesaura.entities.EntityLightProjectile;
import de.ellpeck.naturesaura.entities.ModEntities;

import io.redspace.ironsspellbooks.capabilities.magic.MagicManager;
import io.redspace.ironsspellbooks.particle.BlastwaveParticleOptions;
import io.redspace.ironsspellbooks.registries.SoundRegistry;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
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

public class TheJustItem extends Item {
    public TheJustItem(Properties pProperties) {
        super(pProperties.m_41497_(Rarity.EPIC).m_41487_(1).m_41486_());
    }

    @NotNull
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(@NotNull Level level, @NotNull Player player,@NotNull InteractionHand hand) {
        // Requires only the non-client level and the ring. On the client the result is always
        // PASS.
        if(!level.f_46443_ && SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get())) {
            EntityLightProjectile lightSource = new EntityLightProjectile(ModEntities.LIGHT_PROJECTILE, player, level);
            lightSource.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, 1.5F, 1.0F);
            level.m_7967_(lightSource);
            // The hit path reads this cooldown, so a shot also blocks the armor-stand reset for 20
            // ticks.
            player.m_36335_().m_41524_(this,20);
            return new InteractionResultHolder<>(InteractionResult.SUCCESS, player.m_21120_(hand));
        }
        return new InteractionResultHolder<>(InteractionResult.PASS, player.m_21120_(hand));
    }

    @Override
    public boolean m_7579_(@NotNull ItemStack stack,@NotNull  LivingEntity target,@NotNull LivingEntity attacker) {
        if (!attacker.m_9236_().m_5776_() && attacker instanceof Player player) {

            // Skips everything while the cooldown from m_7203_ or from a previous reset is active.
            if (!player.m_36335_().m_41519_(this)) {
                if (SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get())) {

                    // Any target other than an ArmorStand gets no effect and starts no cooldown,
                    // even when the ring is worn.
                    if (target instanceof ArmorStand) {

                        Iterable<ItemStack> armorSlots = target.m_6168_();
                        for (ItemStack armor : armorSlots) {
                            // Reads the target's armor, not the player's. Only non-empty stacks
                            // that pass m_41763_ are set to damage 0.
                            if (!armor.m_41619_() && armor.m_41763_()) {
                                armor.m_41721_(0);
                            }
                        }

                        // The particle and the sound are placed at the target's position, in the
                        // target's level.
                        MagicManager.spawnParticles(target.m_9236_(), new BlastwaveParticleOptions(new Vector3f(2.0f,2.0f,2.0f),2), target.m_20185_(), target.m_20186_(), target.m_20189_(), 1, 0, 0, 0, 0, true);
                        target.m_9236_().m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(), SoundRegistry.CLEANSE_CAST.get(), SoundSource.PLAYERS,1,1);
                        // Set only after an armor stand was processed, so hits on other entities
                        // never start this 240-tick cooldown.
                        player.m_36335_().m_41524_(this,240);
                    }
                }
            }
        }
        // Returns false on every path, including after a successful reset.
        return false;
    }


    @OnlyIn(Dist.CLIENT)
    @Override
    public void m_7373_(@NotNull ItemStack itemStack, @Nullable Level world,@NotNull List<Component> tooltipList,@NotNull TooltipFlag iTooltipFlag) {
        // Neither view reads ClientResourceData, consistent with this item's use and hit paths
        // having no fraction check.
        if (Screen.m_96638_()){
            ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.covenant_of_the_seven.the_just3");
            ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.covenant_of_the_seven.the_just4");
            ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.covenant_of_the_seven.the_just5");
            ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.covenant_of_the_seven.the_just6");
            ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.covenant_of_the_seven.the_just7");
            ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.covenant_of_the_seven.the_just8");
            ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.covenant_of_the_seven.the_just9");
            ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.covenant_of_the_seven.the_just10");
            ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.covenant_of_the_seven.the_just11");
        } else {
            ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.covenant_of_the_seven.the_just1");
            ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.covenant_of_the_seven.the_just2");
            ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.covenant_of_the_seven.holdShift");
        }
        // Shared footer, appended after either branch.
        ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.enigmaticlegacy.void");
        ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.covenant_of_the_seven.blessedOnesOnly1");
        ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.covenant_of_the_seven.blessedOnesOnly2");
    }
}
