// Stand-in for Blood Magic's wayoftime.bloodmagic.util.helper.NetworkHelper: holds only the members this mod calls.
package wayoftime.bloodmagic.util.helper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;
import wayoftime.bloodmagic.core.data.SoulNetwork;

/** Keeps one soul network per player UUID for the life of the JVM. */
public class NetworkHelper {
    private static final Map<UUID, SoulNetwork> NETWORKS = new HashMap<>();

    public static synchronized SoulNetwork getSoulNetwork(UUID playerId) {
        return NETWORKS.computeIfAbsent(playerId, SoulNetwork::new);
    }

    public static SoulNetwork getSoulNetwork(Player player) {
        return getSoulNetwork(player.m_20148_());
    }

    /** The tier of the best orb bound to the network. */
    public static int getCurrentMaxOrb(SoulNetwork network) {
        return network.getOrbTier();
    }

    /**
     * The LP an orb of this tier holds. The stand-in's own plain scale: 1000 at tier 1, ten times
     * more at each tier up (tier 0: no orb).
     */
    public static int getMaximumForTier(int tier) {
        return tier <= 0 ? 0 : (int) Math.pow(10, Math.min(tier, 6) + 2);
    }
}
