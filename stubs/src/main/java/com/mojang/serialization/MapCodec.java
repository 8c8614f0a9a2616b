// Stand-in for DataFixerUpper's com.mojang.serialization.MapCodec: holds only the members this mod calls.
package com.mojang.serialization;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;

/** A codec for one named field of a JSON object. */
public final class MapCodec<A> {
    private final String name;
    private final Codec<A> codec;

    MapCodec(String name, Codec<A> codec) {
        this.name = name;
        this.codec = codec;
    }

    public A decode(JsonObject object) {
        if (!object.has(name)) throw new JsonParseException("No key " + name + " in " + object);
        return codec.decode(object.get(name));
    }

    /** A record field; the getter names where the value comes from when the record is written back. */
    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.field(this, getter);
    }
}
