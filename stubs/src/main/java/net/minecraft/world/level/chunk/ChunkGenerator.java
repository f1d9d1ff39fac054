// Stand-in for the host API net.minecraft.world.level.chunk.ChunkGenerator: only what the mod calls.
package net.minecraft.world.level.chunk;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.Structure;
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

    public int m_214096_(int x, int z, Heightmap.Types type, LevelHeightAccessor height, RandomState random) {
        NoiseColumn column = m_214184_(x, z, height, random);
        for (int y = height.m_151558_() - 1; y >= height.m_141937_(); y--)
            if (!column.m_183556_(y).m_60795_()) return y + 1;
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
                if (!(set.placement() instanceof RandomSpreadStructurePlacement spread)
                        || !spread.m_227008_(level.m_7328_(), pos.f_45578_, pos.f_45579_).equals(pos)) continue;
                for (Holder<Structure> holder : set.structures()) {
                    Structure structure = holder.m_203334_();
                    StructureStart start = structure.m_226596_(level.m_9598_(), this, f_62137_, level.m_7726_().m_214994_(), level.m_215082_(),
                            level.m_7328_(), pos, 0, level, biome -> structure.m_226559_().m_203614_().anyMatch(biome::equals));
                    if (!start.m_73603_()) continue;
                    chunk.m_213792_(structure, start);
                    chunk.m_213843_(structure, pos.m_45588_());
                    break;
                }
            }
        }
    }
}
