// Stand-in for Minecraft Forge's net.minecraftforge.fml.ModList: holds only the members this mod calls.
package net.minecraftforge.fml;

import java.util.LinkedHashSet;
import java.util.Set;

/** The ids of the mods present; the stand-in loader fills it from mods.toml. */
public class ModList {
    private static final ModList INSTANCE = new ModList();

    private final Set<String> loaded = new LinkedHashSet<>();

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return loaded.contains(modId);
    }

    /** Host side: marks a mod id as present. */
    public void addLoaded(String modId) {
        loaded.add(modId);
    }
}
