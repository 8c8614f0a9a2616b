/*
 * Keeps a per-holder count of Ambrosial Arbor uses, capped at 7 when added to, and supports
 * copying the count from another instance and saving or loading it under the "AmbrosialArborCount"
 * key.
 */
package net.beldavex.covenant_of_the_seven.api.capabilities;

import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.AutoRegisterCapability;

@AutoRegisterCapability
public class AmbrosialArborConsumption {
    private int consumptionCount;

    public int getCount() {
        return this.consumptionCount;
    }

    public void addCount(int count) {
        // The sum is clamped at 7, so with a count of 5, addCount(4) stores 7, not 9. A negative
        // argument lowers the count with no floor at zero.
        this.consumptionCount = Math.min(this.consumptionCount + count, 7);
    }


    public void resetCount() {
        this.consumptionCount = 0;
    }

    public void copyFrom(AmbrosialArborConsumption source) {
        this.consumptionCount = source.consumptionCount;
    }

    public void saveNBTData(CompoundTag nbt) {
        nbt.m_128405_("AmbrosialArborCount", consumptionCount);
    }

    public void loadNBTData(CompoundTag nbt) {
        consumptionCount = nbt.m_128451_("AmbrosialArborCount");
    }

}
