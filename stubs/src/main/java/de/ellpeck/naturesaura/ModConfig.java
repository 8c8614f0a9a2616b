// Stand-in for Nature's Aura's de.ellpeck.naturesaura.ModConfig: holds only the members this mod calls.
package de.ellpeck.naturesaura;

import net.minecraftforge.common.ForgeConfigSpec;

/** Nature's Aura's client options, kept in memory with their defaults. */
public class ModConfig {
    public static final ModConfig instance;
    public static final ForgeConfigSpec SPEC;

    /** Screen corner of the aura bar: 0 top left, 1 top right, 2 bottom left, 3 bottom right. */
    public final ForgeConfigSpec.ConfigValue<Integer> auraBarLocation;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        instance = new ModConfig(builder);
        SPEC = builder.build();
        SPEC.loadDefaults();
    }

    private ModConfig(ForgeConfigSpec.Builder builder) {
        builder.push("client");
        auraBarLocation = builder.defineInRange("auraBarLocation", 0, 0, 3);
        builder.pop();
    }
}
