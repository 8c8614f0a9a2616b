// Stand-in for Blood Magic's wayoftime.bloodmagic.util.helper.NetworkHelper: holds only the members this mod calls.
package wayoftime.bloodmagic.util.helper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;
import wayoftime.bloodmagic.core.data.SoulNetwork;

/** Keeps one soul network per player UUID for the life of the JVM. */
public class NetworkHelper {
    /** LP capacity of blood orb tiers 1 to 6 (tier 0: no orb). */
    private static final int[] TIER_CAPACITY = {0, 5000, 25000, 150000, 1000000, 10000000, 30000000};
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

    public static int getMaximumForTier(int tier) {
        if (tier <= 0) {
            return 0;
        }
        return TIER_CAPACITY[Math.min(tier, TIER_CAPACITY.length - 1)];
    }
}
