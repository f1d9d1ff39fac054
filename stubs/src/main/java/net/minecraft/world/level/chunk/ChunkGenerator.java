// Stand-in for the host API net.minecraft.world.level.chunk.ChunkGenerator: only what the mod calls.
package net.minecraft.world.level.chunk;

import it.unimi.dsi.fastutil.longs.LongSet;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;

public class ChunkGenerator {
    protected final BiomeSource f_62137_;

    public ChunkGenerator(BiomeSource biomeSource) { f_62137_ = biomeSource; }

    public BiomeSource m_62218_() { return f_62137_; }
    public int m_6337_() { return 63; }

    public NoiseColumn m_214184_(int x, int z, LevelHeightAccessor height, RandomState random) {
        BlockState[] column = new BlockState[height.m_141928_()];
        java.util.Arrays.fill(column, Blocks.f_50016_.m_49966_());
        return new NoiseColumn(height.m_141937_(), column);
    }

    /** The first y above the column's blocks that the heightmap type stands on. */
    public int m_214096_(int x, int z, Heightmap.Types type, LevelHeightAccessor height, RandomState random) {
        NoiseColumn column = m_214184_(x, z, height, random);
        for (int y = height.m_151558_() - 1; y >= height.m_141937_(); y--)
            if (type.isOpaque().test(column.m_183556_(y))) return y + 1;
        return height.m_141937_();
    }

    public int m_223235_(int x, int z, Heightmap.Types type, LevelHeightAccessor height, RandomState random) { return m_214096_(x, z, type, height, random); }

    /**
     * The game's structure-starts step for a new chunk, once: each of the level's sets whose placement picks this chunk
     * tries its structures in order, and the first that generates in a biome it allows stands in the chunk (which also
     * references it).
     */
    public void createStructures(ServerLevel level, ChunkAccess chunk) {
        synchronized (chunk) {
            if (chunk.structuresCreated) return;
            chunk.structuresCreated = true;
            ChunkPos pos = chunk.f_187604_;
            for (StructureSet set : level.m_7726_().m_255415_().sets()) {
                // Only random-spread placements count here; the game also places sets with
                // concentric-ring placement, and picks among a set's structures at random by
                // weight instead of in listed order.
                if (!(set.placement() instanceof RandomSpreadStructurePlacement spread)
                        || !spread.m_227008_(level.m_7328_(), pos.f_45578_, pos.f_45579_).equals(pos)) continue;
                for (Holder<Structure> holder : set.structures()) {
                    Structure structure = holder.m_203334_();
                    StructureStart start = structure.m_226596_(level.m_9598_(), this, f_62137_, level.m_7726_().m_214994_(), level.m_215082_(),
                            level.m_7328_(), pos, 0, level, biome -> structure.m_226559_().m_203614_().anyMatch(biome::equals));
                    if (!start.m_73603_()) continue;
                    chunk.m_213792_(structure, start);
                    break;
                }
            }
        }
    }

    /** The game's structure-references step, once: the chunk references each start within eight chunks whose box meets it. */
    public void createReferences(ServerLevel level, ChunkAccess chunk) {
        synchronized (chunk) {
            if (chunk.referencesCreated) return;
            chunk.referencesCreated = true;
        }
        ChunkPos pos = chunk.f_187604_;
        for (int x = pos.f_45578_ - 8; x <= pos.f_45578_ + 8; x++)
            for (int z = pos.f_45579_ - 8; z <= pos.f_45579_ + 8; z++) {
                ChunkAccess from = level.m_6522_(x, z, ChunkStatus.f_62315_, true);
                for (Map.Entry<Structure, StructureStart> start : from.allStarts().entrySet()) {
                    BoundingBox box = start.getValue().m_73601_();
                    if (start.getValue().m_73603_() && box.m_162399_() >= pos.m_45604_() && box.m_162395_() <= pos.m_45608_()
                            && box.m_162401_() >= pos.m_45605_() && box.m_162398_() <= pos.m_45609_())
                        chunk.m_213843_(start.getKey(), from.f_187604_.m_45588_());
                }
            }
    }

    /** Terrain: each column of the chunk gets its generator's column. */
    public void fillFromNoise(ServerLevel level, ChunkAccess chunk, RandomState random) {
        ChunkPos pos = chunk.f_187604_;
        for (int x = pos.m_45604_(); x <= pos.m_45608_(); x++)
            for (int z = pos.m_45605_(); z <= pos.m_45609_(); z++) level.fillColumn(x, z, m_214184_(x, z, level, random));
    }

    /**
     * The features step, step by step in the game's order: at the surface-structures step the pieces of each start
     * the chunk references are placed, clipped to the chunk, structure by structure in the structure registry's order;
     * at each step the placed features that the chunk's biome lists for it run from the chunk's corner.
     */
    public void applyBiomeDecoration(ServerLevel level, ChunkAccess chunk, StructureManager manager) {
        ChunkPos pos = chunk.f_187604_;
        // Begins at the lowest build layer; the game's writable area begins one layer above it.
        BoundingBox clip = new BoundingBox(pos.m_45604_(), level.m_141937_(), pos.m_45605_(), pos.m_45608_(), level.m_151558_() - 1, pos.m_45609_());
        BlockPos origin = new BlockPos(pos.m_45604_(), level.m_141937_(), pos.m_45605_());
        // Takes the features of one biome sampled at the chunk's corner; the game gathers the
        // biomes found in this and the neighbouring chunks and runs their features in one sorted
        // order.
        List<List<PlacedFeature>> features = f_62137_.m_203407_(origin.m_123341_() >> 2, 0, origin.m_123343_() >> 2, level.m_7726_().m_214994_().m_224579_()).m_203334_().features();
        for (int step = 0; step < Biome.STEPS; step++) {
            // Seeded from a plain sum of level seed, packed position and step; the game seeds from
            // the level seed and the corner block's x and z, then per step and feature index.
            RandomSource random = RandomSource.m_216335_(level.m_7328_() + pos.m_45588_() * 341873128712L + step);
            // Every structure goes in at this one step here; in the game each structure is placed
            // at the step it names.
            if (step == Biome.SURFACE_STRUCTURES)
                for (Structure structure : level.m_9598_().m_175515_(Registries.f_256944_)) {
                    LongSet references = chunk.m_62769_().get(structure);
                    if (references != null) for (long packed : references.toLongArray()) {
                        ChunkPos at = new ChunkPos(packed);
                        StructureStart start = level.m_6522_(at.f_45578_, at.f_45579_, ChunkStatus.f_62315_, true).m_213652_(structure);
                        if (start == null || !start.m_73603_()) continue;
                        BoundingBox first = start.m_73602_().get(0).m_73547_();
                        BlockPos pivot = new BlockPos((first.m_162395_() + first.m_162399_()) / 2, first.m_162396_(), (first.m_162398_() + first.m_162401_()) / 2);
                        for (StructurePiece piece : start.m_73602_()) {
                            BoundingBox box = piece.m_73547_();
                            if (box.m_162399_() >= clip.m_162395_() && box.m_162395_() <= clip.m_162399_() && box.m_162401_() >= clip.m_162398_() && box.m_162398_() <= clip.m_162401_())
                                piece.m_213694_(level, manager, this, random, clip, pos, pivot);
                        }
                    }
                }
            if (step < features.size())
                for (int i = 0; i < features.get(step).size(); i++)
                    features.get(step).get(i).m_226357_(level, this, RandomSource.m_216335_(level.m_7328_() + pos.m_45588_() * 341873128712L + step * 1000L + i), origin);
        }
    }
}
