// Stand-in for the host API net.minecraft.world.level.biome.BiomeSource: only what the mod calls.
package net.minecraft.world.level.biome;

import java.util.List;
import java.util.Set;
import net.minecraft.core.Holder;

public class BiomeSource {
    private final List<Holder<Biome>> biomes;

    public BiomeSource(Holder<Biome> biome) {
        this(List.of(biome));
    }

    /** A source of several biomes (multi-noise); which one stands where is noise, so every position gives the first. */
    public BiomeSource(List<Holder<Biome>> biomes) {
        this.biomes = biomes;
    }

    public Set<Holder<Biome>> m_207840_() {
        return Set.copyOf(biomes);
    }

    public Holder<Biome> m_203407_(int x, int y, int z, Climate.Sampler sampler) {
        return biomes.get(0);
    }
}
