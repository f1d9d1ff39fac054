// Stand-in for the host API net.minecraft.world.level.chunk.ChunkGeneratorStructureState: only what the mod calls.
package net.minecraft.world.level.chunk;

import java.util.List;
import java.util.Set;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;

/**
 * The structure sets are filtered anew on every call, including each placement lookup, where the
 * game works them out once for the level and keeps them.
 */
public class ChunkGeneratorStructureState {
    public static final ResourceKey<Registry<StructureSet>> SETS = ResourceKey.m_135788_(new ResourceLocation("worldgen/structure_set"));
    private final RegistryAccess registries;
    private final BiomeSource biomes;

    public ChunkGeneratorStructureState(RegistryAccess registries, BiomeSource biomes) {
        this.registries = registries;
        this.biomes = biomes;
    }

    /** The level's structure sets: those holding a structure that one of the level's biomes allows. */
    public List<StructureSet> sets() {
        Set<Holder<Biome>> possible = biomes.m_207840_();
        return registries.m_175515_(SETS).m_123024_()
                .filter(set -> set.structures().stream().anyMatch(s -> s.m_203334_().m_226559_().m_203614_().anyMatch(possible::contains))).toList();
    }

    public List<StructurePlacement> m_255260_(Holder<Structure> structure) {
        return sets().stream().filter(set -> set.structures().contains(structure)).map(StructureSet::placement).toList();
    }
}
