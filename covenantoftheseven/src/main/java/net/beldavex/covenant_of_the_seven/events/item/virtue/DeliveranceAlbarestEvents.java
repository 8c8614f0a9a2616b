/*
 * Turns one arrow per player into a moving pulse that hurts or heals whatever is near it.
 * onArrowSpawn records a qualifying arrow shot by a player wearing both the Virtue Ring and the
 * Deliverance Albarest curios in DELIVERANCE_ARROWS, keyed by arrow UUID with the owner's UUID as
 * the value. At the end of each server tick, onServerTick walks that map and drops entries whose
 * owner, arrow or Albarest can no longer be found. For each remaining entry it applies the owner's
 * current health to every qualifying living entity near the arrow, as damage, or as healing when
 * the All-Seeing Eye is worn.
 */
package net.beldavex.covenant_of_the_seven.events.item.virtue;

import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;

import io.redspace.ironsspellbooks.capabilities.magic.MagicManager;
import io.redspace.ironsspellbooks.particle.BlastwaveParticleOptions;
import io.redspace.ironsspellbooks.registries.SoundRegistry;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.beldavex.covenant_of_the_seven.item.ModItems;
import net.beldavex.covenant_of_the_seven.util.ModUtils;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Vector3f;

@Mod.EventBusSubscriber(modid = "covenant_of_the_seven")
public class DeliveranceAlbarestEvents {
    /**
     * Maps arrow UUID to owner UUID and is shared by both handlers. Entries are added only by
     * onArrowSpawn and removed by its per-player de-duplication or by onServerTick's pruning;
     * arrows that fail the guards are never stored.
     */
    private static final Map<UUID, UUID> DELIVERANCE_ARROWS = new HashMap<>();

    @SubscribeEvent
    public static void onArrowSpawn(EntityJoinLevelEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) return;
        if (!(event.getEntity() instanceof AbstractArrow arrow)) return;
        // Only arrows whose owner is a Player qualify. Both curios must be worn when the arrow
        // joins, but onServerTick later re-checks only the Albarest, so taking off the Virtue Ring
        // does not stop an arrow that is already tracked.
        if (!(arrow.m_19749_() instanceof Player player)) return;
        if (!SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get())) return;
        if (!SuperpositionHandler.hasCurio(player, ModItems.DELIVERANCE_ALBAREST.get())) return;

        // Only arrows passing this check are tracked; the settings below change the arrow itself
        // before it is recorded.
        if (arrow.m_36792_()) {
            arrow.m_20242_(true);
            arrow.m_36767_((byte) 127);
            if (SuperpositionHandler.hasCurio(player, ModItems.ALL_SEEING_EYE.get())) {
                arrow.m_146915_(true);
                arrow.m_36781_(0.0);
            }
            // only one tracked arrow per player
            DELIVERANCE_ARROWS.entrySet().removeIf(entry -> entry.getValue().equals(player.m_20148_()));
            // Removing the previous entry first means a new shot replaces the old arrow, which
            // stops pulsing even though it stays in the world.
            DELIVERANCE_ARROWS.put(arrow.m_20148_(), player.m_20148_()); // arrow to player
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Filtering on the END phase makes the map get processed once per tick rather than twice.
        if (event.phase != TickEvent.Phase.END) return;

        // An explicit Iterator is used because entries are removed during the walk, and removing
        // through the map itself would throw ConcurrentModificationException.
        Iterator<Map.Entry<UUID, UUID>> iterator = DELIVERANCE_ARROWS.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, UUID> entry = iterator.next();
            UUID arrowUUID = entry.getKey();
            UUID playerUUID = entry.getValue();
            // A null result for playerUUID drops the entry, so an arrow stops being tracked once
            // its owner cannot be found.
            ServerPlayer player = event.getServer().m_6846_().m_11259_(playerUUID);
            if (player == null) {
                iterator.remove();
                continue;
            }

            ServerLevel level = player.m_284548_();
            // The arrow is searched for only in the owner's current level, so after the owner
            // changes level the arrow counts as gone and its entry is removed.
            Entity entity = level.m_8791_(arrowUUID);
            if (!(entity instanceof AbstractArrow arrow) || arrow.m_213877_()) {
                iterator.remove();
                continue;
            }

            if (!SuperpositionHandler.hasCurio(player, ModItems.DELIVERANCE_ALBAREST.get())) {
                iterator.remove();
                continue;
            }

            AABB damageBox = arrow.m_20191_().m_82400_(4.0);

            // Particles and sound play only when arrow.f_19797_ is a multiple of 10, e.g. 0, 10,
            // 20. The damage or healing below runs on every tick.
            if (arrow.f_19797_ % 10 == 0) {
                MagicManager.spawnParticles(
                        arrow.m_9236_(),
                        new BlastwaveParticleOptions(
                                new Vector3f(2, 2, 2),
                                4),
                        arrow.m_20185_(), arrow.m_20186_(), arrow.m_20189_(), 1,
                        0, 0, 0, 0.0,
                        true);
                arrow.m_9236_().m_6263_(
                        null,
                        arrow.m_20185_(),
                        arrow.m_20186_(),
                        arrow.m_20189_(),
                        SoundRegistry.LIGHTNING_WOOSH_01.get(),
                        SoundSource.PLAYERS,
                        1.0f,
                        1.0f
                );
            }

            // The filter excludes the owner itself and any entity for which m_7307_(player) is
            // true.
            List<LivingEntity> entityList = level.m_6443_(
                    LivingEntity.class,
                    damageBox,
                    e -> e.m_6084_() && e != player && !e.m_7307_(player)
            );

            // the owner's current health is used as the damage / heal amount
            float damage = player.m_21223_();
            // This is checked each tick, so putting on or removing the Eye flips arrows that are
            // already tracked between healing and damage. Example: an owner at 14 health makes
            // each target in range take 14 damage, or heal 14, on every tick.
            boolean hasAllSeeingEye = SuperpositionHandler.hasCurio(player, ModItems.ALL_SEEING_EYE.get());

            for (LivingEntity target : entityList) {
                if (hasAllSeeingEye) {
                    target.m_5634_(damage);
                } else {
                    // The TaggedDamageSource tagged "deliverance" names the owner as both the
                    // direct and the indirect cause.
                    target.m_6469_(
                            new ModUtils.TaggedDamageSource(
                                    target.m_269291_().m_269264_().m_269150_(),
                                    player,
                                    player,
                                    "deliverance"),
                            damage
                    );
                }
            }
        }
    }
}
