// Stand-in for Minecraft Forge's registry implementation: holds only the members this mod (and the other stand-ins) need.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** One registry: ids to values and back, in registration order. */
public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceKey<Registry<V>> key;
    private final Map<ResourceLocation, V> byId = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> byValue = new IdentityHashMap<>();

    ForgeRegistry(ResourceKey<Registry<V>> key) {
        this.key = key;
    }

    @Override
    public ResourceKey<Registry<V>> getRegistryKey() {
        return key;
    }

    @Override
    public ResourceLocation getRegistryName() {
        return key.location();
    }

    @Override
    public synchronized void register(ResourceLocation id, V value) {
        if (byId.containsKey(id)) {
            throw new IllegalStateException("Duplicate registration " + id + " in " + getRegistryName());
        }
        if (byValue.containsKey(value)) {
            throw new IllegalStateException("Value registered twice in " + getRegistryName() + ": " + id + " and " + byValue.get(value));
        }
        byId.put(id, value);
        byValue.put(value, id);
    }

    @Override
    public V getValue(ResourceLocation id) {
        return byId.get(id);
    }

    @Override
    public ResourceLocation getKey(V value) {
        return byValue.get(value);
    }

    @Override
    public Set<ResourceLocation> getKeys() {
        return Collections.unmodifiableSet(byId.keySet());
    }

    @Override
    public Collection<V> getValues() {
        return Collections.unmodifiableCollection(byId.values());
    }

    @Override
    public Iterator<V> iterator() {
        return getValues().iterator();
    }

    @Override
    public String toString() {
        return "Registry[" + getRegistryName() + "]";
    }
}
