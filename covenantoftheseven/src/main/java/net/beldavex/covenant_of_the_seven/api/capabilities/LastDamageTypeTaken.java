/*
 * Records the name of the last damage type as a string. Callers and saved data never see null,
 * because reading and saving both substitute an empty string.
 */
package net.beldavex.covenant_of_the_seven.api.capabilities;

import java.util.Objects;

import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.AutoRegisterCapability;

@AutoRegisterCapability
public class LastDamageTypeTaken {
    private String lastDamageTypeTaken;

    public String getLastDamageTypeTaken() {
        return lastDamageTypeTaken != null ? lastDamageTypeTaken : ""; // Ensure non-null return
    }

    public void setLastDamageTypeTaken(String type) {
        this.lastDamageTypeTaken = type;
    }

    public void copyFrom(LastDamageTypeTaken source) {
        // Copies the raw field, so a null in the source stays null here, while the getter still
        // reports it as "".
        this.lastDamageTypeTaken = source.lastDamageTypeTaken;
    }

    public void saveNBTData(CompoundTag nbt) {
        nbt.m_128359_("LastDamageTypeTaken", Objects.requireNonNullElse(this.lastDamageTypeTaken, "")); // Null-safe NBT saving
    }

    public void loadNBTData(CompoundTag nbt) {
        this.lastDamageTypeTaken = nbt.m_128461_("LastDamageTypeTaken");
    }
}
