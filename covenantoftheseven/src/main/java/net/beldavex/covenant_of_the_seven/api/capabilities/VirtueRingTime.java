/*
 * Keeps two independent long counters for its holder, advanced by one per call through
 * incrementHasRingTime and incrementNoRingTime. resetRingTime clears both together, copyFrom takes
 * both from another instance, and each is persisted under its own key.
 */
package net.beldavex.covenant_of_the_seven.api.capabilities;

import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.AutoRegisterCapability;

@AutoRegisterCapability
public class VirtueRingTime {
    /**
     * The two counters never affect each other, so any comparison between them must read both
     * getters.
     */
    private long hasRingTime;
    private long noRingTime;

    public void incrementHasRingTime() {
        this.hasRingTime++;
    }

    public void incrementNoRingTime() {
        this.noRingTime++;
    }

    public long getHasRingTime() {
        return this.hasRingTime;
    }

    public long getNoRingTime() {
        return this.noRingTime;
    }

    public void resetRingTime() {
        this.hasRingTime = 0;
        this.noRingTime = 0;
    }
    public void copyFrom(VirtueRingTime other) {
        this.hasRingTime = other.hasRingTime;
        this.noRingTime = other.noRingTime;
    }

    public void saveNBTData(CompoundTag nbt) {
        // Each counter is written under its own key, and load reads the same two keys, so renaming
        // a key means changing both methods.
        nbt.m_128356_("hasVirtueRingTime", this.hasRingTime);
        nbt.m_128356_("noVirtueRingTime", this.noRingTime);
    }

    public void loadNBTData(CompoundTag nbt) {
        this.hasRingTime = nbt.m_128454_("hasVirtueRingTime");
        this.noRingTime = nbt.m_128454_("noVirtueRingTime");
    }
}
