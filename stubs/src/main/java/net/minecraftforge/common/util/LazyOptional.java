// Stand-in for the host API net.minecraftforge.common.util.LazyOptional: only what the mod calls.
package net.minecraftforge.common.util;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

public class LazyOptional<T> {
    private static final LazyOptional<?> EMPTY = new LazyOptional<>(null);
    private final Supplier<? extends T> supplier;
    private T resolved;

    private LazyOptional(Supplier<? extends T> supplier) { this.supplier = supplier; }

    public static <T> LazyOptional<T> of(Supplier<? extends T> supplier) { return supplier == null ? empty() : new LazyOptional<>(supplier); }

    @SuppressWarnings("unchecked")
    public static <T> LazyOptional<T> empty() { return (LazyOptional<T>) EMPTY; }

    private T value() {
        if (resolved == null && supplier != null) resolved = supplier.get();
        return resolved;
    }

    /**
     * True whenever a supplier exists, even one yielding null; Forge resolves the value and
     * reports whether it is non-null.
     */
    public boolean isPresent() { return supplier != null; }

    public Optional<T> resolve() { return Optional.ofNullable(value()); }

    public <U> LazyOptional<U> map(Function<? super T, ? extends U> mapper) {
        return isPresent() ? LazyOptional.of(() -> mapper.apply(value())) : empty();
    }

    public T orElse(T other) { return resolve().orElse(other); }
}
