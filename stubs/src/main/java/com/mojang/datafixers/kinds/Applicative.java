// Stand-in for the host API com.mojang.datafixers.kinds.Applicative: only what the mod calls.
package com.mojang.datafixers.kinds;

import java.util.function.BiFunction;
import java.util.function.Function;

public interface Applicative<F extends K1, Mu extends K1> {
    <A, R> App<F, R> ap(Function<A, R> fn, App<F, A> a);
    <A, B, R> App<F, R> ap2(BiFunction<A, B, R> fn, App<F, A> a, App<F, B> b);
}
