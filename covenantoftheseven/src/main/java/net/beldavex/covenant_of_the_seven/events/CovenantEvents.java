/*
 * Event handlers for the virtue ring worn as a curio. Three player-tick handlers run only in the
 * END phase. One counts ticks spent meeting a ritual's conditions while holding the holy stone,
 * then removes the ring with a lightning strike after 12000 such ticks. One credits the ring-time
 * capability every 20 ticks, and one runs a timed sequence that destroys the cursed and virtue
 * rings together and kills the player. A drops handler adds holy essence to Wither kills and, when
 * config allows, spawns one of two medallions at a slain Warden, while per-player progress lives
 * in two static UUID-keyed maps.
 */
package net.beldavex.covenant_of_the_seven.events;

import com.aizistral.enigmaticlegacy.entities.PermanentItemEntity;
import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;
import com.aizistral.enigmaticlegacy.objects.Vector3;
import com.aizistral.enigmaticlegacy.registries.EnigmaticItems;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.beldavex.covenant_of_the_seven.api.capabilities.VirtueRingTime;
import net.beldavex.covenant_of_the_seven.api.capabilities.provider.VirtueRingTimeProvider;
import net.beldavex.covenant_of_the_seven.config.CommonConfig;
import net.beldavex.covenant_of_the_seven.item.ModItems;
import net.beldavex.covenant_of_the_seven.util.ModUtils;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotResult;

@Mod.EventBusSubscriber(modid = "covenant_of_the_seven")
public class CovenantEvents {
    /**
     * Ticks of unbroken ritual progress per player UUID. An entry exists only while a ritual is
     * under way and is removed on any broken condition or on completion, so the next attempt
     * starts again from 1.
     */
    private static final Map<UUID, Integer> ringDestructionProgress = new HashMap<>();
    /**
     * 600 times 20 is 12000 ticks, which at the standard 20 ticks per second is ten minutes of
     * uninterrupted ritual.
     */
    private static final int REQUIRED_TICKS = 600 * 20;
    /**
     * Per-player tick count for the two-ring destruction sequence; the presence of an entry is
     * what marks a sequence as already started.
     */
    public static final Map<UUID, Integer> pendingDestruction = new HashMap<>();

    /**
     * Adds one progress step per player tick while four conditions all hold: the check against
     * Level.f_46428_, a ModUtils light level of exactly 0, the m_5842_ check and a holy stone in
     * the inventory. Filtering to the END phase counts each tick once, and nothing runs unless the
     * virtue ring is worn as a curio.
     */
    @SubscribeEvent
    public static void destroyRing(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        if (player.m_9236_().m_5776_()) return;
        if (!player.m_6084_()) return;
        if (!SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get())) return;
        // Progress resets as soon as any ritual condition is broken
        if (ringDestructionProgress.containsKey(player.m_20148_())) {
            if (!player.m_9236_().m_46472_().equals(Level.f_46428_) ||
                    ModUtils.getLightLevel(player) != 0 ||
                    !player.m_5842_() ||
                    !SuperpositionHandler.hasItem(player, ModItems.HOLY_STONE.get())) {
                ringDestructionProgress.remove(player.m_20148_());
                return;
            }
        }
        // The same conditions again, now for a player with no entry. They return before the
        // counter, so a player who fails them never gets an entry; for a player with an entry they
        // all pass, because the block above already returned otherwise.
        if (!player.m_9236_().m_46472_().equals(Level.f_46428_)) return;
        if (ModUtils.getLightLevel(player) != 0) return;
        if (!player.m_5842_()) return;
        if (!SuperpositionHandler.hasItem(player, ModItems.HOLY_STONE.get())) return;

        // Worked example: a new player gets 0 + 1 = 1, and after 12000 consecutive qualifying
        // ticks progress equals REQUIRED_TICKS and the ring is removed on that same tick.
        int progress = ringDestructionProgress.getOrDefault(player.m_20148_(), 0) + 1;
        ringDestructionProgress.put(player.m_20148_(), progress);

        if (progress >= REQUIRED_TICKS) {
            CuriosApi.getCuriosInventory(player).ifPresent(curiosInventory -> {
                List<SlotResult> results = curiosInventory.findCurios(ModItems.VIRTUE_RING.get());
                // Only the first slot returned by findCurios is emptied, so a player wearing two
                // virtue rings loses one per completed ritual.
                if (!results.isEmpty()) {
                    SlotResult slotResult = results.get(0);
                    curiosInventory.getStacksHandler(slotResult.slotContext().identifier()).ifPresent(stacksHandler -> {
                        stacksHandler.getStacks().setStackInSlot(slotResult.slotContext().index(), ItemStack.f_41583_);
                    });
                }
            });
            // Progress is cleared before the bolt is made, so the early return when no bolt can be
            // created still leaves no entry behind.
            ringDestructionProgress.remove(player.m_20148_());
            LightningBolt lightning = EntityType.f_20465_.m_20615_(player.m_9236_());
            if (lightning == null) return;
            lightning.m_20874_(true);
            // The bolt is placed at the player's own coordinates, after the ring has already been
            // taken off.
            lightning.m_6027_(player.m_20185_(), player.m_20186_(), player.m_20189_());
            player.m_9236_().m_7967_(lightning);
        }
    }

    /**
     * Every 20 values of f_19797_, this credits exactly one of two counters in the VirtueRingTime
     * capability: ring time if the virtue ring is a worn curio, otherwise no-ring time. For values
     * 1 to 200 it fires at 20, 40, ..., 200, ten times in all. Players without the capability are
     * skipped by ifPresent.
     */
    @SubscribeEvent
    public static void ringTimeHandler(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        Player player = event.player;
        if (player.m_9236_().m_5776_()) return;
        if (!player.m_6084_()) return;

        int timer = player.f_19797_;
        if (timer % 20 != 0) return;

        if (SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get())) {
            player.getCapability(VirtueRingTimeProvider.VIRTUE_TIME).ifPresent(VirtueRingTime::incrementHasRingTime);
        } else {
            player.getCapability(VirtueRingTimeProvider.VIRTUE_TIME).ifPresent(VirtueRingTime::incrementNoRingTime);
        }
    }

    /**
     * Acts only when m_7639_ of the damage source is a Player; kills by anything else add nothing.
     */
    @SubscribeEvent
    public static void onLivingDrops(LivingDropsEvent event) {
        if (event.getSource() == null) return;

        if (event.getSource().m_7639_() instanceof Player player) {
            if (SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get())) {
                if (event.getEntity() instanceof WitherBoss witherBoss) {
                    // Dropped at the Wither's position; nextInt(4) yields 0 to 3, so the stack
                    // holds 1 to 4 holy essence.
                    ItemEntity entityitem = new ItemEntity(witherBoss.m_9236_(), witherBoss.m_20185_(), witherBoss.m_20186_(), witherBoss.m_20189_(),
                            new ItemStack(ModItems.HOLY_ESSENCE.get(), 1 + new Random().nextInt(4)));
                    entityitem.m_32010_(10);
                    event.getDrops().add(entityitem);
                }
            }
            // The Warden medallion path runs only while this config value is true.
            if (CommonConfig.MEDALLION_OBTAINMENT_METHOD.get()) {
                if (event.getEntity() instanceof Warden warden) {
                    ItemStack medallionItemStack = null;

                    // Inversion is tested first, so a player meeting both sets of conditions
                    // receives the Inversion, and each Warden kill yields at most one medallion.
                    // It needs the cursed and desolation rings, worthy-one status,
                    // "AbyssalHeartsGained" of exactly 5 (4 or 6 both fail) and no earlier
                    // Inversion; the virtue ring is not required.
                    if (SuperpositionHandler.hasCurio(player, EnigmaticItems.CURSED_RING) && SuperpositionHandler.hasCurio(player, EnigmaticItems.DESOLATION_RING) && SuperpositionHandler.isTheWorthyOne(player) && SuperpositionHandler.getPersistentInteger(player, "AbyssalHeartsGained", 0) == 5 && !ModUtils.hasObtainedInversion(player)) {
                        medallionItemStack = new ItemStack(ModItems.INVERSION.get(), 1);
                        ModUtils.setInversionObtained(player);
                    } else if (SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get()) && SuperpositionHandler.hasCurio(player, ModItems.EXALTATION_RING.get()) && ModUtils.getVirtuousFraction(player) >= 0.995 && ModUtils.getSeraphicHeartCount(player) == 5 && !ModUtils.hasObtainedConsecration(player)) {
                        medallionItemStack = new ItemStack(ModItems.CONSECRATION.get(), 1);
                        ModUtils.setConsecrationObtained(player);
                    }

                    if (medallionItemStack != null) {
                        // The medallion is added to the level directly rather than to the event's
                        // drop list, and its owner is set to the killer's UUID.
                        Vector3 center = Vector3.fromEntityCenter(warden);
                        PermanentItemEntity medallion = new PermanentItemEntity(
                                warden.m_9236_(),
                                center.x, center.y, center.z,
                                medallionItemStack
                        );
                        medallion.setOwnerId(player.m_20148_());
                        warden.m_9236_().m_7967_(medallion);
                    }
                }
            }
        }
    }

    /**
     * Starts as soon as a player wears both the cursed ring and the virtue ring, then counts ticks
     * through a staged sequence that ends at 320.
     */
    @SubscribeEvent
    public static void mutualDestruction(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        Player player = event.player;
        if (player.m_9236_().m_5776_()) return;
        if (!player.m_6084_()) return;

        if (!SuperpositionHandler.hasCurio(player, EnigmaticItems.CURSED_RING)) return;
        if (!SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get())) return;

        UUID playerUUID = player.m_20148_();
        // The first qualifying tick stores 0 and strikes lightning once. The increment below makes
        // that same tick count 1, which is the tick the day-seven stage plays.
        if (!pendingDestruction.containsKey(playerUUID)) {
            pendingDestruction.put(playerUUID, 0);
            ModUtils.spawnLightning(player, 16, 12D);
        }

        int timer = pendingDestruction.get(playerUUID) + 1;
        pendingDestruction.put(playerUUID, timer);

        // The position two blocks above the player's block position is broken only when all three
        // state checks pass; positions failing any of them are left alone.
        BlockPos headPos = player.m_20183_().m_6630_(2);
        BlockState blockState = player.m_9236_().m_8055_(headPos);
        if (!blockState.m_60795_() && blockState.m_60800_(player.m_9236_(), headPos) >= 0 && !blockState.m_60734_().m_49966_().m_60795_()) {
            player.m_9236_().m_46961_(headPos, false);
        }

        // This runs on every tick of the sequence, not only on stage ticks.
        player.m_20256_(player.m_20184_().m_82520_(0, 0.1, 0));
        player.f_19864_ = true;

        // Strikes at 40, 80, ..., 320 in addition to the initial one, so the last strike lands on
        // the same tick as the destruction.
        if (timer % 40 == 0) {
            ModUtils.spawnLightning(player, 16, 12D);
        }

        // Eight stages, at tick 1 and then every 40 ticks up to 280, each send a red action-bar
        // message by translation key and play the same sound at volume 30. The first seven also
        // add a different MobEffect, and the last adds none. Only ServerPlayer instances get
        // stages; other players still count, break blocks and receive lightning.
        if (player instanceof ServerPlayer serverPlayer) {
            if (timer == 1) {
                serverPlayer.f_8906_.m_9829_(new ClientboundSetActionBarTextPacket(
                        Component.m_237115_("ui.covenant_of_the_seven.apocalypse_day_seven")
                                .m_130940_(ChatFormatting.RED)
                ));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19619_, -1, 0, true, true, true));
                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12563_, SoundSource.PLAYERS, 30f, 1f);
            }
            if (timer == 40) {
                serverPlayer.f_8906_.m_9829_(new ClientboundSetActionBarTextPacket(
                        Component.m_237115_("ui.covenant_of_the_seven.apocalypse_day_six")
                                .m_130940_(ChatFormatting.RED)
                ));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19594_, -1, 0, true, true, true));
                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12563_, SoundSource.PLAYERS, 30f, 1f);
            }
            if (timer == 80) {
                serverPlayer.f_8906_.m_9829_(new ClientboundSetActionBarTextPacket(
                        Component.m_237115_("ui.covenant_of_the_seven.apocalypse_day_five")
                                .m_130940_(ChatFormatting.RED)
                ));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19599_, -1, 0, true, true, true));
                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12563_, SoundSource.PLAYERS, 30f, 1f);
            }
            if (timer == 120) {
                serverPlayer.f_8906_.m_9829_(new ClientboundSetActionBarTextPacket(
                        Component.m_237115_("ui.covenant_of_the_seven.apocalypse_day_four")
                                .m_130940_(ChatFormatting.RED)
                ));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, -1, 0, true, true, true));
                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12563_, SoundSource.PLAYERS, 30f, 1f);
            }
            if (timer == 160) {
                serverPlayer.f_8906_.m_9829_(new ClientboundSetActionBarTextPacket(
                        Component.m_237115_("ui.covenant_of_the_seven.apocalypse_day_three")
                                .m_130940_(ChatFormatting.RED)
                ));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, -1, 0, true, true, true));
                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12563_, SoundSource.PLAYERS, 30f, 1f);
            }
            if (timer == 200) {
                serverPlayer.f_8906_.m_9829_(new ClientboundSetActionBarTextPacket(
                        Component.m_237115_("ui.covenant_of_the_seven.apocalypse_day_two")
                                .m_130940_(ChatFormatting.RED)
                ));
                player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, -1, 0, true, true, true));
                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12563_, SoundSource.PLAYERS, 30f, 1f);
            }
            if (timer == 240) {
                serverPlayer.f_8906_.m_9829_(new ClientboundSetActionBarTextPacket(
                        Component.m_237115_("ui.covenant_of_the_seven.apocalypse_day_one")
                                .m_130940_(ChatFormatting.RED)
                ));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, -1, 0, true, true, true));
                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12563_, SoundSource.PLAYERS, 30f, 1f);
            }
            if (timer == 280) {
                serverPlayer.f_8906_.m_9829_(new ClientboundSetActionBarTextPacket(
                        Component.m_237115_("ui.covenant_of_the_seven.apocalypse_day")
                                .m_130940_(ChatFormatting.RED)
                ));
                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12563_, SoundSource.PLAYERS, 30f, 1f);
            }
        }

        // At 320, forty ticks after the final message, both rings and the ModUtils bound curios
        // are destroyed and m_6074_ is called. m_21153_(-1F) runs only if m_6084_ still passes
        // afterwards, and the entry is removed last, so wearing both rings again starts a fresh
        // sequence from 1.
        if (timer >= 320) {
            SuperpositionHandler.destroyCurio(player, EnigmaticItems.CURSED_RING);
            SuperpositionHandler.destroyCurio(player, ModItems.VIRTUE_RING.get());
            ModUtils.removeBoundCurios(player);
            player.m_6074_();
            if (player.m_6084_()) {
                player.m_21153_(-1F);
            }
            pendingDestruction.remove(playerUUID);
        }
    }
}
