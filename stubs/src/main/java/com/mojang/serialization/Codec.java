// Stand-in for DataFixerUpper's com.mojang.serialization.Codec: holds only the members this mod calls.
package com.mojang.serialization;

import com.google.gson.JsonElement;

/** Decodes a value from JSON (gson). Bad input throws com.google.gson.JsonParseException. */
@FunctionalInterface
public interface Codec<A> {
    A decode(JsonElement json);

    /** This codec read from the named field of a JSON object. */
    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>(name, this);
    }
}
