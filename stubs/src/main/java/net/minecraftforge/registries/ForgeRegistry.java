// Stand-in for the host API net.minecraftforge.registries.ForgeRegistry: only what the mod calls.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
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
        return of(vanilla.m_123023_());
    }

    // The backing registry is the vanilla one of that key, the same instance RegistryAccess hands out.
    @SuppressWarnings("unchecked")
    static synchronized <V> ForgeRegistry<V> of(ResourceKey<? extends Registry<V>> key) {
        return (ForgeRegistry<V>) REGISTRIES.computeIfAbsent(key.m_135782_(),
                name -> new ForgeRegistry<>(name, RegistryAccess.f_243945_.<V>m_175515_(key)));
    }

    // Every registry, blocks first and items second as the registry events fire in that order.
    public static synchronized List<ForgeRegistry<?>> all() {
        List<ForgeRegistry<?>> out = new ArrayList<>(REGISTRIES.values());
        out.sort(Comparator.comparingInt(r -> r.name.equals(new ResourceLocation("block")) ? 0 : r.name.equals(new ResourceLocation("item")) ? 1 : 2));
        return out;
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
