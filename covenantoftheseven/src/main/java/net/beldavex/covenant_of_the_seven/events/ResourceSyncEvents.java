/*
 * Keeps client-side resource displays current by sending packets from the server at the end of
 * each player tick. Cursed-ring wearers receive their Blood Magic current and maximum essence, and
 * virtue-ring wearers receive the aura measured around them. Each value is compared with the last
 * one sent to that player and only sent when it differs, using three per-player maps that are
 * cleared when the player logs out.
 */
package net.beldavex.covenant_of_the_seven.events;

import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;
import com.aizistral.enigmaticlegacy.registries.EnigmaticItems;

import de.ellpeck.naturesaura.api.aura.chunk.IAuraChunk;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.beldavex.covenant_of_the_seven.item.ModItems;
import net.beldavex.covenant_of_the_seven.network.CurrentAuraSyncPacket;
import net.beldavex.covenant_of_the_seven.network.CurrentLPSyncPacket;
import net.beldavex.covenant_of_the_seven.network.MaxLPSyncPacket;
import net.beldavex.covenant_of_the_seven.network.ModMessages;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import wayoftime.bloodmagic.core.data.SoulNetwork;
import wayoftime.bloodmagic.util.helper.NetworkHelper;

@Mod.EventBusSubscriber(modid = "covenant_of_the_seven")
public class ResourceSyncEvents {
    /**
     * These hold the last value sent to each player. The default of -1 forces a send on the first
     * pass. A player's entries are dropped at logout, so a new connection gets its values again.
     */
    private static final Map<UUID, Integer> lastCurrentLP = new HashMap<>();
    private static final Map<UUID, Integer> lastMaxLP = new HashMap<>();
    private static final Map<UUID, Integer> lastCurrentAura = new HashMap<>();
    @SubscribeEvent
    public static void forgetPlayer(PlayerEvent.PlayerLoggedOutEvent event) {
        // Clearing at logout also keeps the maps from holding entries for players who have left.
        UUID playerId = event.getEntity().m_20148_();
        lastCurrentLP.remove(playerId);
        lastMaxLP.remove(playerId);
        lastCurrentAura.remove(playerId);
    }
    @SubscribeEvent
    public static void getPlayerSoulNetwork(TickEvent.PlayerTickEvent event) {
        // This runs only on levels where f_46443_ is false, only in the END phase and only for a
        // ServerPlayer.
        if (event.player.m_9236_().f_46443_) return;
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        if (!SuperpositionHandler.hasCurio(player, EnigmaticItems.CURSED_RING)) return;
        SoulNetwork network = NetworkHelper.getSoulNetwork(player);
        // A null network is reported as 0 for both the current and the maximum value.
        int current = network != null ? network.getCurrentEssence() : 0;
        int max = network != null ? NetworkHelper.getMaximumForTier(NetworkHelper.getCurrentMaxOrb(network)) : 0;
        UUID playerId = player.m_20148_();
        // The int comparison means the first tick always sends (-1 against, say, 500); later ticks
        // stay silent until the value moves. Entries stay while the ring is off, so putting it
        // back on sends only values that have changed.
        if (lastCurrentLP.getOrDefault(playerId, -1) != current) {
            ModMessages.sendToPlayer(new CurrentLPSyncPacket(current), player);
            lastCurrentLP.put(playerId, current);
        }
        // The maximum is tracked on its own, so a change in one value never resends the other.
        if (lastMaxLP.getOrDefault(playerId, -1) != max) {
            ModMessages.sendToPlayer(new MaxLPSyncPacket(max), player);
            lastMaxLP.put(playerId, max);
        }
    }
    @SubscribeEvent
    public static void getPlayerAuraChunk(TickEvent.PlayerTickEvent event) {
        if (event.player.m_9236_().f_46443_) return;
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        if (!SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get())) return;
        // Aura is triangulated within a radius of 35 around the player's position.
        int current = IAuraChunk.triangulateAuraInArea(event.player.m_9236_(), event.player.m_20183_(), 35);
        UUID playerId = player.m_20148_();
        if (lastCurrentAura.getOrDefault(playerId, -1) != current) {
            ModMessages.sendToPlayer(new CurrentAuraSyncPacket(current), player);
            lastCurrentAura.put(playerId, current);
        }
    }
}
