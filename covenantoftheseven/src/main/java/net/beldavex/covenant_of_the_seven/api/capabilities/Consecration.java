/*
 * Keeps one obtained flag per holder, read and set through getStatus and setStatus, and copies or
 * persists it under the "Consecration" key.
 */
package net.beldavex.covenant_of_the_seven.api.capabilities;

import net.minecraft.nbt.CompoundTag;

public class Consecration {
    /**
     * False on a fresh instance until setStatus(true) is called or a saved value is loaded.
     */
    private boolean hasObtained;

    public boolean getStatus() {
        return hasObtained;
    }

    public void setStatus(boolean status) {
        this.hasObtained = status;
    }

    public void copyFrom(Consecration source) {
        this.hasObtained = source.hasObtained;
    }

    public void saveNBTData(CompoundTag nbt) {
        nbt.m_128379_("Consecration", hasObtained);
    }

    public void loadNBTData(CompoundTag nbt) {
        hasObtained = nbt.m_128471_("Consecration");
    }
}
