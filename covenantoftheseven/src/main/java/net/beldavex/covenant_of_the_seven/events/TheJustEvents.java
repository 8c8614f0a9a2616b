/*
 * Replaces a melee hit made with The Just, while the virtue ring is worn, with a full restoration
 * of the target. It refills health, removes harmful effects, fire and freezing, repairs worn
 * armor, fills a player's hunger and clears a mob's aggression and anger. The event is canceled so
 * no damage lands, and a 12-second cooldown follows, during which hits with the item are canceled
 * outright and do nothing. The handler listens to the attack event at high priority, so it acts
 * before the hurt stage is reached.
 */
package net.beldavex.covenant_of_the_seven.events;

import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;

import io.redspace.ironsspellbooks.capabilities.magic.MagicManager;
import io.redspace.ironsspellbooks.particle.BlastwaveParticleOptions;
import io.redspace.ironsspellbooks.registries.SoundRegistry;

import java.util.ArrayList;
import java.util.List;

import net.beldavex.covenant_of_the_seven.item.ModItems;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Vector3f;

@Mod.EventBusSubscriber(modid = "covenant_of_the_seven")
public class TheJustEvents {
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onAttack(LivingAttackEvent event){

        if (event.getEntity().level().isClientSide) return;

        // Armor stands are excluded so hitting them with The Just still works normally.
        if (event.getEntity() instanceof ArmorStand) return;
        
        // Only direct player hits count; a projectile's shooter does not trigger this.
        if(!(event.getSource().getDirectEntity() instanceof  Player player )) return;

        if (!SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get())) return;

        ItemStack heldItem = player.getMainHandItem();

        if (heldItem.isEmpty() || heldItem.getItem() != (ModItems.THE_JUST.get())) return;
        // While on cooldown the hit is canceled rather than dealt, so the item cannot be used as a
        // normal weapon between cleanses.
        if (player.getCooldowns().isOnCooldown(ModItems.THE_JUST.get())){
            event.setCanceled(true);
            return;
        }

        //// Apply expungement
        LivingEntity target = event.getEntity();

        // Restore health
        target.setHealth(target.getMaxHealth());

        // Cleanse effects
        List<MobEffect> effectsToRemove = new ArrayList<>();
        // Effects are collected first and removed afterwards, because removeEffect changes the map
        // being iterated.
        for (MobEffectInstance effect : target.getActiveEffectsMap().values()) {
            if (!effect.getEffect().isBeneficial()) {
                effectsToRemove.add(effect.getEffect());
            }
        }
        for (MobEffect effect : effectsToRemove) {
            target.removeEffect(effect);
        }

        // Extinguish fire and thaw
        target.clearFire();
        target.setTicksFrozen(0);

        // Repair armour
        for (ItemStack armor : target.getArmorSlots()) {
            // Empty slots and unbreakable items are skipped; damage value 0 means fully repaired.
            if (!armor.isEmpty() && armor.isDamageableItem()) {
                armor.setDamageValue(0);
            }
        }
        // Remove hunger
        if (target instanceof Player) {
            ((Player) target).getFoodData().setFoodLevel(20);
        }
        // Remove aggro
        if (target instanceof Mob mob) {
            // Both the direct target and the brain memories are cleared, so mobs using either
            // targeting system drop the player.
            mob.setTarget(null);
            mob.setLastHurtByMob(null);
            mob.setLastHurtByPlayer(null);
            mob.setAggressive(false);
            mob.getBrain().eraseMemory(MemoryModuleType.ATTACK_TARGET);
            mob.getBrain().eraseMemory(MemoryModuleType.NEAREST_VISIBLE_PLAYER);
            if (mob instanceof NeutralMob) {
                NeutralMob neutralMob = (NeutralMob) mob;
                // Neutral mobs also keep anger through these fields, which would otherwise make
                // them re-target the player.
                neutralMob.setRemainingPersistentAngerTime(0);
                neutralMob.setPersistentAngerTarget(null);
            }
        }

        MagicManager.spawnParticles(event.getEntity().level(), new BlastwaveParticleOptions(new Vector3f(2.0f, 2.0f, 2.0f), 2), target.getX(), target.getY(), target.getZ(), 1, 0, 0, 0, 0, true);
        event.getEntity().level().playSound(null, target.getX(), target.getY(), target.getZ(), SoundRegistry.CLEANSE_CAST.get(), SoundSource.PLAYERS, 1.0f, 1.0f);

        // The cooldown is 240 ticks, which is 12 seconds at 20 ticks per second.
        player.getCooldowns().addCooldown(ModItems.THE_JUST.get(), 20 * 12);
        
        // Canceling the attack event means the target takes no damage from the hit.
        event.setCanceled(true);
    }

}
