// Stand-in for Minecraft's net.minecraft.core.Holder: holds only the members this mod calls.
package net.minecraft.core;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

/** A value, possibly with its registry key and the tags it belongs to. */
public interface Holder<T> {
    /** value */
    T m_203334_();

    default T value() {
        return m_203334_();
    }

    /** unwrapKey */
    Optional<ResourceKey<T>> m_203543_();

    /** is(tag) */
    boolean m_203656_(TagKey<T> tag);

    default boolean is(TagKey<T> tag) {
        return m_203656_(tag);
    }

    /** A registered value: knows its key and its tags. */
    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;
        private final Set<TagKey<T>> tags = new HashSet<>();

        public Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public T m_203334_() {
            return value;
        }

        @Override
        public Optional<ResourceKey<T>> m_203543_() {
            return Optional.of(key);
        }

        @Override
        public boolean m_203656_(TagKey<T> tag) {
            return tags.contains(tag);
        }

        /** Puts this value in a tag (what tag data files do). */
        public void addTag(TagKey<T> tag) {
            tags.add(tag);
        }
    }
}
