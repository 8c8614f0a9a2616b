/*
 * Freezes mobs near a player wearing the Exaltation Ring and keeps them unhittable until no ring
 * wearer is near. Every 5 ticks, removeAI scans around each wearer and skips tamed, summoned,
 * boss-tagged and config-ignored mobs. Each remaining mob is scheduled to get an effect and a set
 * no-AI flag, and is added to exaltedMobs, with its previous flag saved under EXALTED_TAG. Every
 * 20 ticks, restoreAI releases a tracked or tagged mob once no living wearer is within 32.
 * exaltedInvulnerability cancels attacks on tracked mobs, restoreGlowing re-adds the effect if it
 * goes missing, and listCleanUp prunes the set.
 */
package net.beldavex.covenant_of_the_seven.events.item.virtue;

import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;

import io.redspace.ironsspellbooks.entity.mobs.IMagicSummon;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;

import net.beldavex.covenant_of_the_seven.config.CommonConfig;
import net.beldavex.covenant_of_the_seven.item.ModItems;
import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "covenant_of_the_seven")
public class ExaltationRingEvents {

    /**
     * Weak keys let discarded mobs be collected without explicit removal. The set lives only in
     * memory, which is why restoreAI also accepts mobs that carry EXALTED_TAG.
     */
    private static final Set<Mob> exaltedMobs = Collections.newSetFromMap(new WeakHashMap<>());
    /**
     * Mobs whose type is in the forge:bosses tag are never exalted.
     */
    private static final TagKey<EntityType<?>> BOSS_TAG = TagKey.m_203882_(Registries.f_256939_, ResourceLocation.fromNamespaceAndPath("forge", "bosses"));
    /**
     * Kept in the persistent data of an exalted mob, holding its own no-AI flag from before. It is
     * saved with the mob, so a mob loaded again while exalted is still released, as it was.
     */
    private static final String EXALTED_TAG = "covenant_of_the_seven.exalted";


    @SubscribeEvent
    public static void removeAI(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.m_9236_().m_5776_()) return;
        if (!SuperpositionHandler.hasCurio(event.player, ModItems.EXALTATION_RING.get())) return;

        Player player = event.player;
        // Work runs only on every fifth value of the player's f_19797_, e.g. 0, 5, 10.
        if (player.f_19797_ % 5 != 0) return;

        Level level = player.m_9236_();
        List<Mob> nearbyMobs = level.m_45976_(Mob.class, player.m_20191_().m_82400_(32));

        if (nearbyMobs.isEmpty()) return;

        List<? extends String> ignoredMobs = CommonConfig.IGNORED_MOBS.get();

        for (Mob mob : nearbyMobs) {
            // Mobs that are already tracked are skipped so their saved flag is not touched again.
            if (exaltedMobs.contains(mob)) continue;
            if (mob instanceof TamableAnimal tamable && tamable.m_21824_()) continue;
            if (mob instanceof IMagicSummon) continue;
            if (mob.m_6095_().m_204039_(BOSS_TAG)) continue;

            ResourceLocation mobId = ForgeRegistries.ENTITY_TYPES.getKey(mob.m_6095_());
            if (mobId != null && ignoredMobs.contains(mobId.toString())) continue;

            // The changes run as a task on the server rather than inline, so the lambda re-checks
            // the mob's state, which may have changed before the task runs. requireNonNull throws
            // if there is no server.
            Objects.requireNonNull(level.m_7654_()).execute(() -> {
                if (!mob.m_213877_() && mob.m_6084_()) {
                    mob.m_7292_(new MobEffectInstance(MobEffects.f_19619_, -1, 0, true, false, false));
                    // The tag is written only when absent, so a mob frozen again before its
                    // release keeps the flag it had before its first freeze rather than the true
                    // value set next.
                    if (!mob.getPersistentData().m_128441_(EXALTED_TAG)) mob.getPersistentData().m_128379_(EXALTED_TAG, mob.m_21525_());
                    mob.m_21557_(true);
                    exaltedMobs.add(mob);
                }
            });
        }
    }

    @SubscribeEvent
    public static void restoreAI(LivingEvent.LivingTickEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) return;
        if (!(event.getEntity() instanceof Mob mob)) return;
        // A mob carrying the tag passes even when it is missing from the in-memory set, so it can
        // still be released.
        if (!exaltedMobs.contains(mob) && !mob.getPersistentData().m_128441_(EXALTED_TAG)) return;
        if (mob.f_19797_ % 20 != 0) return;

        Level level = mob.m_9236_();
        List<Player> nearbyPlayers = level.m_6443_(Player.class, mob.m_20191_().m_82400_(32),
                player -> player.m_6084_() && SuperpositionHandler.hasCurio(player, ModItems.EXALTATION_RING.get()));

        // The set entry is removed at once, which ends exaltedInvulnerability's protection even
        // before the scheduled restore runs.
        if (nearbyPlayers.isEmpty()) {
            exaltedMobs.remove(mob);
            Objects.requireNonNull(mob.m_9236_().m_7654_()).execute(() -> {
                if (!mob.m_213877_() && mob.m_6084_()) {
                    // The saved flag must be read before the tag is removed on the next line,
                    // otherwise the value would be lost.
                    mob.m_21557_(mob.getPersistentData().m_128471_(EXALTED_TAG));
                    mob.getPersistentData().m_128473_(EXALTED_TAG);
                    mob.m_21195_(MobEffects.f_19619_);
                }
            });
        }
    }

    @SubscribeEvent
    public static void listCleanUp(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        // Pruning runs only when the server tick counter is a multiple of 1200.
        if (event.getServer().m_129921_() % 1200 != 0) return;
        exaltedMobs.removeIf(mob -> mob == null || mob.m_213877_() || !mob.m_6084_());
    }

    /**
     * LOW priority lets handlers at higher priorities see the attack before it is cancelled here.
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void exaltedInvulnerability(LivingAttackEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) return;
        if (!event.getEntity().m_6084_()) return;
        if (!(event.getEntity() instanceof Mob mob)) return;
        if (!exaltedMobs.contains(mob)) return;

        // Every attack on a tracked mob is cancelled, whatever its source. Only a Player returned
        // by m_7639_ gets feedback, as a sound and a gold action-bar message.
        event.setCanceled(true);

        DamageSource damageSource = event.getSource();
        if (!(damageSource.m_7639_() instanceof Player player)) return;

        if (!player.m_9236_().m_5776_() && player instanceof ServerPlayer serverPlayer) {
            player.m_6330_(SoundEvents.f_11739_, SoundSource.PLAYERS, 4.0F, 1.0F);
            serverPlayer.f_8906_.m_9829_(new ClientboundSetActionBarTextPacket(
                    Component.m_237115_("ui.covenant_of_the_seven.exalted_invulnerability").m_130940_(ChatFormatting.GOLD)
            ));
        }
    }

    @SubscribeEvent
    public static void restoreGlowing(LivingEvent.LivingTickEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) return;
        if (!event.getEntity().m_6084_()) return;
        if (!(event.getEntity() instanceof Mob mob)) return;
        if (!exaltedMobs.contains(mob)) return;

        // This is checked every tick, so a missing effect returns on the next tick for as long as
        // the mob stays tracked.
        if (!mob.m_21023_(MobEffects.f_19619_)) {
            mob.m_7292_(new MobEffectInstance(MobEffects.f_19619_, -1, 0, true, false, false));
        }
    }
}
