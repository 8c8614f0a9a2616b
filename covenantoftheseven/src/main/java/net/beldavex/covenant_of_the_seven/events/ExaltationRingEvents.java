/*
 * While a player wears the exaltation ring curio, mobs near them are held in place and cannot be
 * hurt. Every 5 player ticks, removeAI finds eligible mobs within 32 blocks and queues work on the
 * server thread. That work gives each mob an endless glowing effect, saves its earlier no-AI flag
 * and sets the flag. exaltedMobs is shared by every handler: membership cancels attacks and brings
 * glowing back. Once every 20 of a mob's own ticks, restoreAI releases it if no living ring wearer
 * is within 32 blocks, and listCleanUp prunes dead or removed mobs every 1200 server ticks.
 */
package net.beldavex.covenant_of_the_seven.events;

import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;

import io.redspace.ironsspellbooks.entity.mobs.MagicSummon;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;

import net.beldavex.covenant_of_the_seven.config.CommonConfig;
import net.beldavex.covenant_of_the_seven.item.ModItems;
import net.beldavex.covenant_of_the_seven.util.ModUtils;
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
import net.minecraft.world.entity.Entity;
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
     * Mobs currently held. The weak keys mean an entry does not keep a mob object alive. Entries
     * are added only inside the queued task in removeAI, so a mob can be frozen a moment before it
     * joins the set.
     */
    private static final Set<Mob> exaltedMobs = Collections.newSetFromMap(new WeakHashMap<>());
    /**
     * Mobs whose type is in this tag are never held; it is set in the static block below.
     */
    private static final TagKey<EntityType<?>> BOSS_TAG;
    /**
     * Kept in the persistent data of a held mob, holding its own no-AI flag from before. It is
     * saved with the mob, so a mob loaded again while held is still released, as it was.
     */
    private static final String EXALTED_TAG = "covenant_of_the_seven.exalted";

    @SubscribeEvent
    public static void removeAI(TickEvent.PlayerTickEvent event) {
        if (event.phase == TickEvent.Phase.END) {
            if (event.player.m_9236_().m_5776_()) {
                return;
            }
            if (!SuperpositionHandler.hasCurio(event.player, ModItems.EXALTATION_RING.get())) {
                return;
            }
            Player player = event.player;
            // The player's own tick counter is used, so at 103 nothing happens and at 105 a scan
            // runs.
            if (player.f_19797_ % 5 != 0) {
                return; // Check once every 5 ticks
            }
            Level level = player.m_9236_();
            List<Mob> nearbyMobs = level.m_45976_(Mob.class, player.m_20191_().m_82400_(32.0));
            if (nearbyMobs.isEmpty()) {
                return;
            }
            // Entries are compared with the registry id's toString form, namespace:path, so config
            // values must use that full form.
            List<? extends String> ignoredMobs = CommonConfig.IGNORED_MOBS.get();
            for (Mob mob : nearbyMobs) {
                // Mobs already in the set are skipped so that no second task is queued for them.
                if (!exaltedMobs.contains(mob)) {
                    if (mob instanceof TamableAnimal tamable) {
                        if (tamable.m_21824_()) {
                            continue;
                        }
                    }
                    if (mob instanceof MagicSummon || mob.m_6095_().m_204039_(BOSS_TAG)) {
                        continue;
                    }
                    ResourceLocation mobId = ForgeRegistries.ENTITY_TYPES.getKey(mob.m_6095_());
                    if (mobId != null && ignoredMobs.contains(mobId.toString())) {
                        continue;
                    }
                    // The mob's state can change before the queued task runs, so the task checks
                    // m_213877_ and m_6084_ again. requireNonNull throws if the level has no
                    // server.
                    Objects.requireNonNull(level.m_7654_()).execute(() -> {
                        if (!mob.m_213877_()) {
                            if (mob.m_6084_()) {
                                mob.m_7292_(new MobEffectInstance(MobEffects.f_19619_, -1, 0, true, false, false)); // Infinite Glowing effect
                                // The flag is written only when the tag is absent. A mob still
                                // tagged from an earlier hold keeps its original value instead of
                                // the true set on the next line, which would otherwise leave it
                                // frozen after release.
                                if (!mob.getPersistentData().m_128441_(EXALTED_TAG)) mob.getPersistentData().m_128379_(EXALTED_TAG, mob.m_21525_());
                                mob.m_21557_(true); // Disable AI
                                exaltedMobs.add(mob);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * The tag check covers mobs loaded again after a save, which are no longer in the weak set but
     * are still frozen.
     */
    @SubscribeEvent
    public static void restoreAI(LivingEvent.LivingTickEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) {
            return;
        }
        if (event.getEntity() instanceof Mob mob) {
            if (!exaltedMobs.contains(mob) && !mob.getPersistentData().m_128441_(EXALTED_TAG)) {
                return;
            }
            if (mob.f_19797_ % 20 != 0) {
                return; // Check 1 time per second
            }
            Level level = mob.m_9236_();
            // Only living players who wear the ring count; one such player within range keeps the
            // mob held.
            List<Player> nearbyPlayers = level.m_6443_(Player.class, mob.m_20191_().m_82400_(32.0),
                (player) -> player.m_6084_() && SuperpositionHandler.hasCurio(player, ModItems.EXALTATION_RING.get()));
            if (nearbyPlayers.isEmpty()) {
                // The mob leaves the set at once, so the attack cancel stops right away, while the
                // restore runs later on the server thread. Clearing the tag afterwards lets the
                // next hold save a fresh flag.
                exaltedMobs.remove(mob);
                Objects.requireNonNull(mob.m_9236_().m_7654_()).execute(() -> {
                    if (!mob.m_213877_()) {
                        if (mob.m_6084_()) {
                            mob.m_21557_(mob.getPersistentData().m_128471_(EXALTED_TAG)); // Restore AI
                            mob.getPersistentData().m_128473_(EXALTED_TAG);
                            mob.m_21195_(MobEffects.f_19619_); // Remove Glowing effect
                        }
                    }
                });
            }
        }
    }

    /**
     * Without this pass, dead or removed mobs would stay in the set until they are garbage
     * collected.
     */
    @SubscribeEvent
    public static void listCleanUp(TickEvent.ServerTickEvent event) {
        if (event.phase == TickEvent.Phase.END) {
            if (event.getServer().m_129921_() % 1200 != 0) {
                return; // Check 1 time per minute
            }
            exaltedMobs.removeIf(mob -> mob == null || mob.m_213877_() || !mob.m_6084_());
        }
    }

    /**
     * LOW priority lets handlers with higher priority see the attack before it is cancelled. The
     * cancel applies to any source, whether or not a player can be traced.
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void exaltedInvulnerability(LivingAttackEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) {
            return;
        }
        if (!event.getEntity().m_6084_()) {
            return;
        }
        if (event.getEntity() instanceof Mob mob) {
            if (!exaltedMobs.contains(mob)) {
                return;
            }
            event.setCanceled(true);
            var damageSource = event.getSource();
            Entity attacker = damageSource.m_7640_();
            // When no player can be traced from the source, the attack stays cancelled but no
            // sound or message is sent.
            Player player = ModUtils.getPlayerFromDamageSource(damageSource, attacker);
            if (player == null) {
                return;
            }
            if (!player.m_9236_().m_5776_() && player instanceof ServerPlayer serverPlayer) {
                player.m_6330_(SoundEvents.f_11739_, SoundSource.PLAYERS, 4.0F, 1.0F);
                serverPlayer.f_8906_.m_9829_(new ClientboundSetActionBarTextPacket(Component.m_237115_("ui.covenant_of_the_seven.exalted_invulnerability").m_130940_(ChatFormatting.GOLD)));
            }
            return;
        }
    }


    /**
     * Runs on every tick of a held mob and adds glowing back with the same settings as removeAI
     * whenever something has taken it off.
     */
    @SubscribeEvent
    public static void restoreGlowing(LivingEvent.LivingTickEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) {
            return;
        }
        if (!event.getEntity().m_6084_()) {
            return;
        }
        if (event.getEntity() instanceof Mob mob) {
            if (!exaltedMobs.contains(mob)) {
                return;
            }
            if (!mob.m_21023_(MobEffects.f_19619_)) {
                mob.m_7292_(new MobEffectInstance(MobEffects.f_19619_, -1, 0, true, false, false));
            }
            return;
        }
    }

    static {
        // Entity type tag forge:bosses.
        BOSS_TAG = TagKey.m_203882_(Registries.f_256939_, ResourceLocation.fromNamespaceAndPath("forge", "bosses"));
    }
}
