/*
 * Stores a single obtained flag per holder. setStatus changes it, copyFrom takes it from another
 * instance, and saveNBTData and loadNBTData persist it under the "Inversion" key.
 */
package net.beldavex.covenant_of_the_seven.api.capabilities;

import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.AutoRegisterCapability;

@AutoRegisterCapability
public class Inversion {
    /**
     * Defaults to false on a fresh instance.
     */
    private boolean hasObtained;

    public boolean getStatus() {
        return hasObtained;
    }

    public void setStatus(boolean status) {
        this.hasObtained = status;
    }

    public void copyFrom(Inversion source) {
        this.hasObtained = source.hasObtained;
    }

    public void saveNBTData(CompoundTag nbt) {
        nbt.m_128379_("Inversion", hasObtained);
    }

    public void loadNBTData(CompoundTag nbt) {
        hasObtained = nbt.m_128471_("Inversion");
    }
}
