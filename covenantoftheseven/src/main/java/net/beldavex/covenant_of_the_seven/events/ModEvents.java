package net.beldavex.covenant_of_the_seven.events;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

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
public class ModEvents {
    /**
     * Last value sent to each player. A missing entry reads as -1, so any non-negative value is
     * sent on the player's first tick. A player's entries are dropped at logout, so a new
     * connection gets its values again.
     */
    private static final Map<UUID, Integer> lastCurrentLP = new HashMap<>();
    private static final Map<UUID, Integer> lastMaxLP = new HashMap<>();

    @SubscribeEvent
    public static void forgetPlayer(PlayerEvent.PlayerLoggedOutEvent event) {
        lastCurrentLP.remove(event.getEntity().m_20148_());
        lastMaxLP.remove(event.getEntity().m_20148_());
    }

    //Sync Blood Magic LP data to client
    @SubscribeEvent
    public static void getPlayerSoulNetwork(TickEvent.PlayerTickEvent evt) {
        // Runs only in the END phase, and only for a ServerPlayer below, so each player is checked
        // once per tick.
        if (evt.player.m_9236_().f_46443_ || evt.phase != TickEvent.Phase.END) {
            return;
        }
        if (!(evt.player instanceof ServerPlayer player))
            return;
        SoulNetwork network = NetworkHelper.getSoulNetwork(player);
        // A player with no soul network counts as 0 LP and 0 max LP.
        int current = network != null ? network.getCurrentEssence() : 0;
        int max = network != null ? NetworkHelper.getMaximumForTier(NetworkHelper.getCurrentMaxOrb(network)) : 0;
        UUID playerId = player.m_20148_();
        // Packets go out only when a value changes, not on every tick.
        if (lastCurrentLP.getOrDefault(playerId, -1) != current) {
            ModMessages.sendToPlayer(new CurrentLPSyncPacket(current), player);
            lastCurrentLP.put(playerId, current);
        }
        if (lastMaxLP.getOrDefault(playerId, -1) != max) {
            ModMessages.sendToPlayer(new MaxLPSyncPacket(max), player);
            lastMaxLP.put(playerId, max);
        }
    }
}
