/*
 * Counts Seraphic Hearts for its holder. incrementCount adds one at a time, resetCount returns the
 * count to zero, and the value is copied between instances or persisted under
 * "seraphicHeartCount".
 */
package net.beldavex.covenant_of_the_seven.api.capabilities;

import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.AutoRegisterCapability;

@AutoRegisterCapability
public class SeraphicHeartCount {
    private int seraphicHeartCount;

    public int getCount() {
        return this.seraphicHeartCount;
    }

    public void incrementCount() {
        // Rises by exactly one per call with no upper limit, unlike the capped Ambrosial Arbor
        // count.
        this.seraphicHeartCount++;
    }

    public void resetCount() {
        this.seraphicHeartCount = 0;
    }

    public void copyFrom(SeraphicHeartCount source) {
        this.seraphicHeartCount = source.seraphicHeartCount;
    }

    public void saveNBTData(CompoundTag nbt) {
        nbt.m_128405_("seraphicHeartCount", seraphicHeartCount);
    }

    public void loadNBTData(CompoundTag nbt) {
        seraphicHeartCount = nbt.m_128451_("seraphicHeartCount");
    }
}
