/*
 * Cancels every attack made by a player who wears the VIRTUE_RING curio and holds THE_JUST, unless
 * the target is an armor stand. It runs at HIGH priority, ahead of lower-priority listeners. Off
 * cooldown, the handler changes the target's state in fixed steps. It then plays a blastwave
 * particle and the CLEANSE_CAST sound at the target, sets the item cooldown and cancels. On
 * cooldown it only cancels.
 */
package net.beldavex.covenant_of_the_seven.events.item.virtue;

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
        if (event.getEntity().m_9236_().m_5776_())
            return;

        // Armor stands are excluded before any other check, so this handler neither cancels nor
        // changes attacks on them.
        if (event.getEntity() instanceof ArmorStand)
            return;

        if (!(event.getSource().m_7640_() instanceof Player player))
            return;

        if (!SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get()))
            return;

        ItemStack heldItem = player.m_21205_();

        if (heldItem.m_41619_() || heldItem.m_41720_() != ModItems.THE_JUST.get())
            return;

        // While on cooldown the attack is still cancelled, but nothing is restored
        if (player.m_36335_().m_41519_(ModItems.THE_JUST.get())){
            event.setCanceled(true);
            return;
        }

        LivingEntity target = event.getEntity();
        target.m_5634_(target.m_21233_());

        // Matching effects are collected first and passed to m_21195_ in a separate loop, so that
        // method is never called while the values() view is being iterated.
        List<MobEffect> effectsToRemove = new ArrayList<>();
        for (MobEffectInstance effect : target.m_21221_().values()) {
            // Only effects whose m_19486_ check is false are removed; the rest stay on the target.
            if (!effect.m_19544_().m_19486_()) {
                effectsToRemove.add(effect.m_19544_());
            }
        }
        for (MobEffect effect : effectsToRemove) {
            target.m_21195_(effect);
        }

        target.m_20095_();
        target.m_146917_(0);
        Iterable<ItemStack> armorSlots = target.m_6168_();
        // Empty stacks are skipped; a stack gets m_41721_(0) only when it is non-empty and
        // m_41763_ is true.
        for (ItemStack armor : armorSlots) {
            if (!armor.m_41619_() && armor.m_41763_()) {
                armor.m_41721_(0);
            }
        }

        // Only targets that are players get this step, through their m_36324_ object.
        if (target instanceof Player targetPlayer) {
            targetPlayer.m_36324_().m_38705_(20);
        }

        // For Mob targets, three references are set to null and two MemoryModuleType entries are
        // erased through m_6274_. NeutralMob targets are also given m_7870_(0) and m_6925_(null).
        if (target instanceof Mob mob) {
            mob.m_6710_(null);
            mob.m_6703_(null);
            mob.m_6598_(null);
            mob.m_21561_(false);
            mob.m_6274_().m_21936_(MemoryModuleType.f_26372_);
            mob.m_6274_().m_21936_(MemoryModuleType.f_26334_);
            if (mob instanceof NeutralMob neutralMob) {
                neutralMob.m_7870_(0);
                neutralMob.m_6925_(null);
            }
        }

        MagicManager.spawnParticles(event.getEntity().m_9236_(), new BlastwaveParticleOptions(new Vector3f(2f, 2f, 2f), 2f), target.m_20185_(), target.m_20186_(), target.m_20189_(), 1, 0, 0, 0, 0, true);
        event.getEntity().m_9236_().m_5594_(null, target.m_20183_(), SoundRegistry.CLEANSE_CAST.get(), SoundSource.PLAYERS, 1f, 1f);
        // The cooldown is set only after a full pass, so a hit cancelled while on cooldown never
        // extends it.
        player.m_36335_().m_41524_(ModItems.THE_JUST.get(), 240);
        // Cancelling stops the attack itself, so the target takes no damage from this hit and only
        // gets the changes above.
        event.setCanceled(true);
    }

}
