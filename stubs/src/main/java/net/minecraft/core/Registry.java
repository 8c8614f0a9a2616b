// Stand-in for Minecraft's net.minecraft.core.Registry: holds only the members this mod calls.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** A registry of values by id; the type named by registry keys (ResourceKey<Registry<T>>). */
public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public Holder.Reference<T> register(ResourceLocation id, T value) {
        Holder.Reference<T> holder = new Holder.Reference<>(ResourceKey.m_135785_(key, id), value);
        byId.put(id, holder);
        return holder;
    }

    @Nullable
    public T get(ResourceLocation id) {
        Holder.Reference<T> holder = byId.get(id);
        return holder == null ? null : holder.value();
    }

    /** getHolder: empty when nothing is registered under the key. */
    public Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> valueKey) {
        return Optional.ofNullable(byId.get(valueKey.m_135782_()));
    }

    public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> valueKey) {
        return m_203636_(valueKey);
    }
}
