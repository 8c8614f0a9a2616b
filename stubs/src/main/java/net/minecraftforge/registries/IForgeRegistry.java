// Stand-in for Minecraft Forge's net.minecraftforge.registries.IForgeRegistry: holds only the members this mod calls.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> extends Iterable<V> {
    ResourceKey<Registry<V>> getRegistryKey();

    ResourceLocation getRegistryName();

    /** Adds an entry (during RegisterEvent, or by a vanilla stand-in constant for itself). */
    void register(ResourceLocation key, V value);

    /** Null when absent. */
    V getValue(ResourceLocation key);

    /** Null when the value is not registered. */
    ResourceLocation getKey(V value);

    Set<ResourceLocation> getKeys();

    Collection<V> getValues();
}
