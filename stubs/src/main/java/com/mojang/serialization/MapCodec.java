// Stand-in for the host API com.mojang.serialization.MapCodec: only what the mod calls.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Map;
import java.util.function.Function;

public class MapCodec<A> {
    private final String name;
    private final Codec<A> codec;

    public MapCodec(String name, Codec<A> codec) { this.name = name; this.codec = codec; }

    public void encode(A value, Map<String, Object> out) { out.put(name, codec.encode(value)); }
    /**
     * A missing key gives null in this stub instead of the real codec's error.
     */
    public A decode(Map<String, Object> in) { return codec.decode(in.get(name)); }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return RecordCodecBuilder.of(getter, this); }
}
