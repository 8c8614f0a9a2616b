// Stand-in for Minecraft Forge's net.minecraftforge.registries.RegistryObject: holds only the members this mod calls.
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** A registry entry by id; its value exists once the registry's RegisterEvent has run. */
public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation id;
    private final ResourceKey<? extends Registry<?>> registryKey;
    private T value;

    RegistryObject(ResourceLocation id, ResourceKey<? extends Registry<?>> registryKey) {
        this.id = id;
        this.registryKey = registryKey;
    }

    public static <T, U extends T> RegistryObject<U> create(ResourceLocation id, IForgeRegistry<T> registry) {
        return new RegistryObject<>(id, registry.getRegistryKey());
    }

    @SuppressWarnings("unchecked")
    private T lookup() {
        if (value == null) {
            value = (T) RegistryManager.getOrCreate((ResourceKey) registryKey).getValue(id);
        }
        return value;
    }

    /** Throws NullPointerException when the entry is not registered (yet). */
    @Override
    public T get() {
        T v = lookup();
        if (v == null) {
            throw new NullPointerException("Registry Object not present: " + id);
        }
        return v;
    }

    public boolean isPresent() {
        return lookup() != null;
    }

    public ResourceLocation getId() {
        return id;
    }

    @Override
    public String toString() {
        return "RegistryObject[" + id + "]";
    }
}
