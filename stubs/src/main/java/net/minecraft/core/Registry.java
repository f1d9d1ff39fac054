// Stand-in for the host API net.minecraft.core.Registry: only what the mod calls.
package net.minecraft.core;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/**
 * A map-backed class, where Minecraft's Registry is an interface; every instance is filed in a
 * static table by its key's location when it is constructed.
 */
public class Registry<T> implements HolderGetter<T>, Iterable<T> {
    private static final Map<ResourceLocation, Registry<?>> ALL = new ConcurrentHashMap<>();
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new LinkedHashMap<>();
    private final Map<TagKey<T>, HolderSet.Named<T>> tags = new LinkedHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
        ALL.putIfAbsent(key.m_135782_(), this);
    }

    @SuppressWarnings("unchecked")
    static <T> Registry<T> byKey(ResourceKey<? extends Registry<? extends T>> key) {
        Registry<?> found = ALL.get(key.m_135782_());
        return found != null ? (Registry<T>) found : new Registry<>((ResourceKey<? extends Registry<T>>) key);
    }

    public static <V, T extends V> T m_122965_(Registry<V> registry, ResourceLocation id, T value) {
        registry.register(id, value);
        return value;
    }

    @SuppressWarnings("unchecked")
    public Holder.Reference<T> register(ResourceLocation id, T value) {
        Holder.Reference<T> ref = new Holder.Reference<>(ResourceKey.m_135785_((ResourceKey<? extends Registry<T>>) key, id), value);
        byId.put(id, ref);
        byValue.put(value, ref);
        return ref;
    }

    public void bindTag(TagKey<T> tag, ResourceLocation id) {
        Holder.Reference<T> ref = byId.get(id);
        if (ref == null) return;
        HolderSet.Named<T> set = tags.computeIfAbsent(tag, HolderSet.Named::new);
        if (!set.contents.contains(ref)) set.contents.add(ref);
        ref.tags.add(tag);
    }

    /** The tag's set, bound later as the tag's entries load (an unbound tag stays empty). */
    public HolderSet.Named<T> tag(TagKey<T> tag) { return tags.computeIfAbsent(tag, HolderSet.Named::new); }

    public ResourceKey<? extends Registry<T>> m_123023_() { return key; }
    /**
     * Unknown ids give null even for blocks, items and entity types, where Minecraft's defaulted
     * registries give their default entry.
     */
    public T m_7745_(ResourceLocation id) { Holder.Reference<T> r = byId.get(id); return r == null ? null : r.m_203334_(); }
    public T m_6246_(ResourceKey<T> k) { return k == null ? null : m_7745_(k.m_135782_()); }
    public ResourceLocation m_7981_(T value) { Holder.Reference<T> r = byValue.get(value); return r == null ? null : r.m_205785_().m_135782_(); }
    public boolean m_7804_(ResourceLocation id) { return byId.containsKey(id); }
    public Stream<T> m_123024_() { return byValue.keySet().stream(); }
    public Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> k) { return Optional.ofNullable(k == null ? null : byId.get(k.m_135782_())); }
    public Holder.Reference<T> m_246971_(ResourceKey<T> k) { return m_255043_(k); }
    public Holder<T> m_263177_(T value) { Holder.Reference<T> r = byValue.get(value); return r != null ? r : Holder.m_205709_(value); }
    public Optional<HolderSet.Named<T>> m_203431_(TagKey<T> tag) { return Optional.ofNullable(tags.get(tag)); }
    public HolderGetter<T> m_255303_() { return this; }
    @Override public Optional<Holder.Reference<T>> m_254902_(ResourceKey<T> k) { return m_203636_(k); }
    @Override public Iterator<T> iterator() { return byValue.keySet().iterator(); }
}
