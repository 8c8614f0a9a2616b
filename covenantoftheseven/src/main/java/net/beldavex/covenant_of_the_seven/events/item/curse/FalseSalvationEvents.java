/*
 * Two server-side handlers act when the damage source's m_7639_ entity is a Player wearing both
 * the cursed ring and the False Salvation curio. On attack, at HIGHEST priority, every damageable
 * armor piece of the target loses the curse amount as a percent of its remaining durability. The
 * target's f_19802_, f_20916_ and f_20917_ are also set to 0 when the player passes the 35 and 80
 * checks. On hurt, those fields are zeroed and the target takes a second hit, through a
 * ModUtils.TaggedDamageSource tagged false_salvation, equal to its m_21233_ times curse amount
 * over 100.
 */
package net.beldavex.covenant_of_the_seven.events.item.curse;

import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;
import com.aizistral.enigmaticlegacy.registries.EnigmaticItems;

import net.beldavex.covenant_of_the_seven.item.ModItems;
import net.beldavex.covenant_of_the_seven.util.ModUtils;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "covenant_of_the_seven")
public class FalseSalvationEvents {

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onAttack(LivingAttackEvent event) {
        LivingEntity entity = event.getEntity();

        if (entity.m_9236_().m_5776_()) return;

        // Skip the extra damage this class deals itself
        if (event.getSource().m_19385_().contains(".covenant.false_salvation")) return;
        if (!entity.m_6084_()) return;

        if (event.getSource().m_7639_() instanceof Player player) {
            if (!SuperpositionHandler.hasCurio(player, EnigmaticItems.CURSED_RING)) return;
            if (!SuperpositionHandler.hasCurio(player, ModItems.FALSE_SALVATION.get())) return;

            // Example: 20 of 80 gives 25, at or below 35, and 80 passes the second check, so the
            // fields are reset. 30 of 80 gives 37.5, so they are not.
            if (player.m_21223_() / player.m_21233_() * 100f <= 35 && player.m_21233_() <= 80) {
                entity.f_19802_ = 0;
                entity.f_20916_ = 0;
                entity.f_20917_ = 0;
            }

            // A curse amount of 7 gives 0.07, applied below to each armor piece's remaining
            // durability rather than its maximum.
            float percentDamage = SuperpositionHandler.getCurseAmount(player) / 100f;

            for (EquipmentSlot slot : EquipmentSlot.values()) {
                if (slot.m_20743_() == EquipmentSlot.Type.ARMOR) {
                    ItemStack armor = entity.m_6844_(slot);

                    if (!armor.m_41619_() && armor.m_41763_()) {
                        int currentDamage = armor.m_41773_();
                        int maxDamage = armor.m_41776_();

                        if (currentDamage < maxDamage) {
                            int remainingDurability = maxDamage - currentDamage;
                            // The cost is at least 1 and at most what is left. At 0.07, 200
                            // remaining takes 14. At 0.05, 10 remaining gives 0.5, which truncates
                            // to 0 and is raised to 1. Any fraction above 1 is capped at the
                            // remainder.
                            int durabilityDamage = Math.min(Math.max(1, (int) (remainingDurability * percentDamage)), remainingDurability);
                            armor.m_41622_(durabilityDamage, entity, livingEntity -> livingEntity.m_21166_(slot));
                        }
                    }
                }
            }
        }
    }

    @SubscribeEvent
    public static void onHurt(LivingHurtEvent event) {
        LivingEntity entity = event.getEntity();

        if (entity.m_9236_().m_5776_()) return;

        if (event.getSource().m_19385_().contains(".covenant.false_salvation")) return;
        if (!entity.m_6084_()) return;

        if (event.getSource().m_7639_() instanceof Player player) {
            if (!SuperpositionHandler.hasCurio(player, EnigmaticItems.CURSED_RING)) return;
            if (!SuperpositionHandler.hasCurio(player, ModItems.FALSE_SALVATION.get())) return;

            float percentDamage = SuperpositionHandler.getCurseAmount(player) / 100f;

            entity.f_19802_ = 0;
            entity.f_20916_ = 0;
            entity.f_20917_ = 0;

            // The extra damage scales with the target's m_21233_, not with the hit taken: 40 at
            // curse amount 5 gives 2.0. It reuses the original source's damage type and both of
            // its entities.
            entity.m_6469_(new ModUtils.TaggedDamageSource(event.getSource().m_269150_(), event.getSource().m_7640_(), event.getSource().m_7639_(), "false_salvation"), entity.m_21233_() *
                    percentDamage);
        }
    }

}
