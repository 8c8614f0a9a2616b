/*
 * Tracks whether its holder's medallion flag is on, copies it between instances, and saves and
 * loads it under the "MedallionStatus" key.
 */
package net.beldavex.covenant_of_the_seven.api.capabilities;

import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.AutoRegisterCapability;

@AutoRegisterCapability
public class MedallionStatus {
    private boolean medallionStatus;

    public boolean getMedallionStatus() {
        return medallionStatus;
    }

    public void setMedallionStatus(boolean status) {
        this.medallionStatus = status;
    }

    public void copyFrom(MedallionStatus source) {
        this.medallionStatus = source.medallionStatus;
    }

    public void saveNBTData(CompoundTag nbt) {
        // Save and load must use the same key string for the flag to survive a reload.
        nbt.m_128379_("MedallionStatus", medallionStatus);
    }

    public void loadNBTData(CompoundTag nbt) {
        medallionStatus = nbt.m_128471_("MedallionStatus");
    }

}
