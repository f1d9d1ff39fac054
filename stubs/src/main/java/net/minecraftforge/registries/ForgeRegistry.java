// Stand-in for the host API net.minecraftforge.registries.ForgeRegistry: only what the mod calls.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

// A Forge view of a vanilla registry: entries live in the backing Registry, so both APIs see the same content.
public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private static final Map<ResourceLocation, ForgeRegistry<?>> REGISTRIES = new LinkedHashMap<>();

    private final ResourceLocation name;
    private final Registry<V> backing;

    private ForgeRegistry(ResourceLocation name, Registry<V> backing) {
        this.name = name;
        this.backing = backing;
    }

    static <V> ForgeRegistry<V> of(Registry<V> vanilla) {
        return of(vanilla.m_123023_(), vanilla);
    }

    @SuppressWarnings("unchecked")
    static <V> ForgeRegistry<V> of(ResourceKey<? extends Registry<V>> key) {
        for (Registry<?> vanilla : List.of(BuiltInRegistries.f_256975_, BuiltInRegistries.f_257033_, BuiltInRegistries.f_256780_))
            if (vanilla.m_123023_().m_135782_().equals(key.m_135782_())) return of(key, (Registry<V>) vanilla);
        return of(key, null);
    }

    @SuppressWarnings("unchecked")
    private static synchronized <V> ForgeRegistry<V> of(ResourceKey<? extends Registry<V>> key, Registry<V> vanilla) {
        return (ForgeRegistry<V>) REGISTRIES.computeIfAbsent(key.m_135782_(),
                name -> new ForgeRegistry<>(name, vanilla != null ? vanilla : new Registry<>(key)));
    }

    @Override
    public ResourceLocation getRegistryName() { return name; }

    @Override
    public synchronized void register(ResourceLocation key, V value) {
        if (backing.m_7804_(key)) throw new IllegalStateException("Duplicate registration " + key + " in " + name);
        Registry.m_122965_(backing, key, value);
    }

    @Override
    public boolean containsKey(ResourceLocation key) { return backing.m_7804_(key); }

    @Override
    public V getValue(ResourceLocation key) { return backing.m_7745_(key); }

    @Override
    public ResourceLocation getKey(V value) { return backing.m_7981_(value); }

    @Override
    public Collection<V> getValues() { return backing.m_123024_().toList(); }
}
