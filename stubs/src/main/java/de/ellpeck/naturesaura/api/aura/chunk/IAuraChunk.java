// Stand-in for Nature's Aura's de.ellpeck.naturesaura.api.aura.chunk.IAuraChunk: holds only the members this mod calls.
package de.ellpeck.naturesaura.api.aura.chunk;

import de.ellpeck.naturesaura.chunk.AuraChunk;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/**
 * The aura of one chunk of a level, kept as spots (a position and an amount above or below the normal level).
 * The aura of an area is DEFAULT_AURA plus the spots within the radius.
 */
public interface IAuraChunk {
    /** The aura of an untouched area. */
    int DEFAULT_AURA = 1000000;

    static IAuraChunk getAuraChunk(Level level, BlockPos pos) {
        return AuraChunk.get(level, pos);
    }

    static int triangulateAuraInArea(Level level, BlockPos pos, int radius) {
        return AuraChunk.auraInArea(level, pos, radius);
    }

    /** Takes amount from the spot at pos; returns what was taken. */
    int drainAura(BlockPos pos, int amount);

    /** Adds amount to the spot at pos; returns what was added. */
    int storeAura(BlockPos pos, int amount);
}
