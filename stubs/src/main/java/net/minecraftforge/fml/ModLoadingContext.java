// Stand-in for Minecraft Forge's net.minecraftforge.fml.ModLoadingContext: holds only the members this mod calls.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

/** The context of the mod being constructed: records the configs it registers (the loader loads them). */
public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();

    private String activeModId = "minecraft";
    private final List<ModConfig> configs = new ArrayList<>();

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        if (spec == null) {
            throw new NullPointerException("config spec is null for " + type + " of " + activeModId);
        }
        configs.add(new ModConfig(type, spec, activeModId));
    }

    /** Host side. */
    public void setActiveModId(String modId) {
        this.activeModId = modId;
    }

    /** Host side: the configs registered so far. */
    public List<ModConfig> getConfigs() {
        return configs;
    }
}
