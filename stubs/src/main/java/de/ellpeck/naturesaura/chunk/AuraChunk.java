// Stand-in for Nature's Aura's per-chunk aura store (implementation behind IAuraChunk).
package de.ellpeck.naturesaura.chunk;

import de.ellpeck.naturesaura.api.aura.chunk.IAuraChunk;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class AuraChunk implements IAuraChunk {
    private static final Map<Level, Map<Long, AuraChunk>> LEVELS = new WeakHashMap<>();

    /** Packed spot position -> {x, y, z, aura above (positive) or below (negative) the normal level}. */
    private final Map<Long, int[]> spots = new HashMap<>();

    public static synchronized AuraChunk get(Level level, BlockPos pos) {
        return LEVELS.computeIfAbsent(level, l -> new HashMap<>())
                .computeIfAbsent(chunkKey(pos.getX() >> 4, pos.getZ() >> 4), k -> new AuraChunk());
    }

    /** DEFAULT_AURA plus every spot whose distance to pos is at most radius. */
    public static synchronized int auraInArea(Level level, BlockPos pos, int radius) {
        long total = DEFAULT_AURA;
        Map<Long, AuraChunk> chunks = LEVELS.get(level);
        if (chunks != null) {
            long radiusSq = (long) radius * radius;
            for (int cx = (pos.getX() - radius) >> 4; cx <= (pos.getX() + radius) >> 4; cx++) {
                for (int cz = (pos.getZ() - radius) >> 4; cz <= (pos.getZ() + radius) >> 4; cz++) {
                    AuraChunk chunk = chunks.get(chunkKey(cx, cz));
                    if (chunk == null) {
                        continue;
                    }
                    for (int[] p : chunk.spots.values()) {
                        long dx = p[0] - pos.getX();
                        long dy = p[1] - pos.getY();
                        long dz = p[2] - pos.getZ();
                        if (dx * dx + dy * dy + dz * dz <= radiusSq) {
                            // Nature's Aura scales each spot by one minus its distance over the
                            // radius; this stub adds every spot within the radius in full.
                            total += p[3];
                        }
                    }
                }
            }
        }
        return (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, total));
    }

    private static long chunkKey(int cx, int cz) {
        return ((long) cx << 32) | (cz & 0xFFFFFFFFL);
    }

    @Override
    public int drainAura(BlockPos pos, int amount) {
        if (amount <= 0) {
            return 0;
        }
        change(pos, -amount);
        return amount;
    }

    @Override
    public int storeAura(BlockPos pos, int amount) {
        if (amount <= 0) {
            return 0;
        }
        change(pos, amount);
        return amount;
    }

    private void change(BlockPos pos, int amount) {
        synchronized (AuraChunk.class) {
            long key = ((long) (pos.getX() & 0x3FFFFFF) << 38) | ((long) (pos.getZ() & 0x3FFFFFF) << 12) | (pos.getY() & 0xFFF);
            spots.computeIfAbsent(key, k -> new int[]{pos.getX(), pos.getY(), pos.getZ(), 0})[3] += amount;
        }
    }
}
