// Stand-in for the host API net.minecraft.world.level.biome.BiomeSource: only what the mod calls.
package net.minecraft.world.level.biome;

import java.util.List;
import java.util.Set;
import net.minecraft.core.Holder;

public class BiomeSource {
    /** A multi-noise source's regions: squares of this many quarts (256 blocks, whole chunks). */
    private static final int REGION_BITS = 6;

    private final List<Holder<Biome>> biomes;

    public BiomeSource(Holder<Biome> biome) {
        this(List.of(biome));
    }

    /** A source of several biomes (multi-noise): noise is the engine's, so each region of the world is one of them, by position. */
    public BiomeSource(List<Holder<Biome>> biomes) {
        this.biomes = biomes;
    }

    public Set<Holder<Biome>> m_207840_() {
        return Set.copyOf(biomes);
    }

    /** The biome at the quart position: the one its region draws. */
    public Holder<Biome> m_203407_(int x, int y, int z, Climate.Sampler sampler) {
        if (biomes.size() == 1) return biomes.get(0);
        long h = (x >> REGION_BITS) * 0x9E3779B97F4A7C15L + (z >> REGION_BITS) * 0xC2B2AE3D27D4EB4FL;
        h = (h ^ (h >>> 31)) * 0xBF58476D1CE4E5B9L;
        return biomes.get((int) Math.floorMod(h ^ (h >>> 29), (long) biomes.size()));
    }
}
