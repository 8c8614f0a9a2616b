// Stand-in for Minecraft's net.minecraft.core.RegistryAccess: holds only the members this mod calls.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceKey;

/** The registries of one world (one per JVM here: the stand-in runs a single world). */
public class RegistryAccess {
    public static final RegistryAccess WORLD = new RegistryAccess();

    private final Map<ResourceKey<?>, Registry<?>> registries = new HashMap<>();

    /** The registry for the key, created empty on first use so that values can be registered. */
    @SuppressWarnings("unchecked")
    public <T> Registry<T> registry(ResourceKey<? extends Registry<T>> key) {
        return (Registry<T>) registries.computeIfAbsent(key, k -> new Registry<>(key));
    }

    /** registryOrThrow */
    public <T> Registry<T> m_175515_(ResourceKey<? extends Registry<T>> key) {
        return registry(key);
    }
}
