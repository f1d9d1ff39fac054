// Stand-in for the host API net.minecraft.core.HolderSet: only what the mod calls.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.tags.TagKey;

public interface HolderSet<T> extends Iterable<Holder<T>> {
    List<Holder<T>> contents();
    default Stream<Holder<T>> m_203614_() { return contents().stream(); }
    default int m_203632_() { return contents().size(); }
    @Override default Iterator<Holder<T>> iterator() { return contents().iterator(); }

    static <T> HolderSet.Direct<T> m_205800_(List<? extends Holder<T>> list) { return new Direct<>(new ArrayList<>(list)); }

    record Direct<T>(List<Holder<T>> contents) implements HolderSet<T> {}

    class Named<T> implements HolderSet<T> {
        private final TagKey<T> key;
        final List<Holder<T>> contents = new ArrayList<>();
        public Named(TagKey<T> key) { this.key = key; }
        /**
         * An unbound tag reads as empty here. The game's named set throws IllegalStateException if
         * it is read before binding.
         */
        @Override public List<Holder<T>> contents() { return contents; }
    }
}
