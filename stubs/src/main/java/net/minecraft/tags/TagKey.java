// Stand-in for Minecraft's net.minecraft.tags.TagKey: holds only the members this mod calls.
package net.minecraft.tags;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * A named tag of a registry. Tag contents (loaded from data in the game) are kept here in one map,
 * filled by the vanilla stand-ins that own the tagged values.
 */
public record TagKey<T>(ResourceKey<?> registry, ResourceLocation location) {
    private static final Map<TagKey<?>, Set<Object>> CONTENTS = new ConcurrentHashMap<>();

    /** create */
    public static <T> TagKey<T> m_203882_(ResourceKey<?> registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }

    /** Adds values to this tag's contents. */
    @SafeVarargs
    public static <T> void bind(TagKey<? super T> tag, T... values) {
        Set<Object> set = CONTENTS.computeIfAbsent(tag, k -> ConcurrentHashMap.newKeySet());
        for (T value : values) set.add(value);
    }

    public boolean contains(Object value) {
        Set<Object> set = CONTENTS.get(this);
        return set != null && set.contains(value);
    }
}
