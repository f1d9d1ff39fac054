// Stand-in for the host API com.mojang.serialization.Codec: only what the mod calls.
package com.mojang.serialization;

import java.util.function.Supplier;

public interface Codec<A> {
    Codec<String> STRING = primitive(String.class);

    Object encode(A value);
    A decode(Object data);

    default MapCodec<A> fieldOf(String name) { return new MapCodec<>(name, this); }

    static <A> Codec<A> unit(Supplier<A> value) {
        return new Codec<>() {
            @Override public Object encode(A v) { return java.util.Map.of(); }
            @Override public A decode(Object data) { return value.get(); }
        };
    }
    static <A> Codec<A> unit(A value) { return unit(() -> value); }

    private static <A> Codec<A> primitive(Class<A> type) {
        return new Codec<>() {
            @Override public Object encode(A v) { return v; }
            // Data of another type throws ClassCastException in this stub; the real codec returns
            // an error result instead.
            @Override public A decode(Object data) { return type.cast(data); }
        };
    }
}
