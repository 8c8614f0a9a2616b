// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.Attribute: holds only the members this mod calls.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class Attribute {
    private final String descriptionId;
    private final double defaultValue;

    public Attribute(String descriptionId, double defaultValue) {
        this.descriptionId = descriptionId;
        this.defaultValue = defaultValue;
    }

    public double getDefaultValue() { return defaultValue; }

    public String getDescriptionId() { return descriptionId; }

    /** Brings a computed value into the attribute's allowed range (no limit here; RangedAttribute has one). */
    public double sanitizeValue(double value) { return value; }

    @Override
    public String toString() {
        ResourceLocation id = ForgeRegistries.ATTRIBUTES.getKey(this);
        return id != null ? id.toString() : descriptionId;
    }
}
