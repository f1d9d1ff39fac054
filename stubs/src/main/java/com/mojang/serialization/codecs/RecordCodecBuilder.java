// Stand-in for the host API com.mojang.serialization.codecs.RecordCodecBuilder: only what the mod calls.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.Products;
import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.Applicative;
import com.mojang.datafixers.kinds.K1;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> implements App<RecordCodecBuilder.Mu<O>, F> {
    private final Function<Map<String, Object>, F> decoder;
    private final BiConsumer<O, Map<String, Object>> encoder;

    private RecordCodecBuilder(Function<Map<String, Object>, F> decoder, BiConsumer<O, Map<String, Object>> encoder) {
        this.decoder = decoder; this.encoder = encoder;
    }

    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> field) {
        return new RecordCodecBuilder<>(field::decode, (o, map) -> field.encode(getter.apply(o), map));
    }

    static <O, F> RecordCodecBuilder<O, F> unbox(App<Mu<O>, F> box) { return (RecordCodecBuilder<O, F>) box; }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) {
        RecordCodecBuilder<O, O> record = unbox(builder.apply(new Instance<>()));
        return new Codec<>() {
            // Writes into a fresh map with no DynamicOps or DataResult; the real codec encodes
            // through DynamicOps and reports failures as a DataResult.
            @Override public Object encode(O value) {
                Map<String, Object> out = new LinkedHashMap<>();
                record.encoder.accept(value, out);
                return out;
            }
            // Input that is not a map decodes as an empty map here; the real codec returns an
            // error result instead.
            @Override @SuppressWarnings("unchecked")
            public O decode(Object data) { return record.decoder.apply(data instanceof Map<?, ?> m ? (Map<String, Object>) m : Map.of()); }
        };
    }

    public static final class Mu<O> implements K1 {}

    public static final class Instance<O> implements Applicative<Mu<O>, Instance.Mu<O>> {
        public static final class Mu<O> implements K1 {}

        public <T1> Products.P1<RecordCodecBuilder.Mu<O>, T1> group(App<RecordCodecBuilder.Mu<O>, T1> t1) { return new Products.P1<>(t1); }
        public <T1, T2> Products.P2<RecordCodecBuilder.Mu<O>, T1, T2> group(App<RecordCodecBuilder.Mu<O>, T1> t1, App<RecordCodecBuilder.Mu<O>, T2> t2) {
            return new Products.P2<>(t1, t2);
        }

        @Override public <A, R> App<RecordCodecBuilder.Mu<O>, R> ap(Function<A, R> fn, App<RecordCodecBuilder.Mu<O>, A> a) {
            RecordCodecBuilder<O, A> ra = unbox(a);
            return new RecordCodecBuilder<O, R>(map -> fn.apply(ra.decoder.apply(map)), ra.encoder);
        }
        @Override public <A, B, R> App<RecordCodecBuilder.Mu<O>, R> ap2(BiFunction<A, B, R> fn, App<RecordCodecBuilder.Mu<O>, A> a, App<RecordCodecBuilder.Mu<O>, B> b) {
            RecordCodecBuilder<O, A> ra = unbox(a);
            RecordCodecBuilder<O, B> rb = unbox(b);
            return new RecordCodecBuilder<O, R>(map -> fn.apply(ra.decoder.apply(map), rb.decoder.apply(map)),
                    (o, map) -> { ra.encoder.accept(o, map); rb.encoder.accept(o, map); });
        }
    }
}
