// Stand-in for the host API net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator: only what the mod calls.
package net.minecraft.world.level.levelgen;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;

public class NoiseBasedChunkGenerator extends ChunkGenerator {
    private final NoiseGeneratorSettings settings;
    // One column for each ground height and build height asked.
    private final Map<Long, NoiseColumn> columns = new ConcurrentHashMap<>();

    public NoiseBasedChunkGenerator(BiomeSource biomes, NoiseGeneratorSettings settings) {
        super(biomes);
        this.settings = settings;
    }

    @Override public int m_6337_() { return settings.seaLevel(); }

    /**
     * The ground's height (its first free y) at a column: the game's noise in its plainest form, the same for every
     * seed. The lower of long low hills around 70 (two waves of 6 blocks, some 700 blocks long) and winding river
     * valleys about every 53 blocks, 5 blocks under the sea level 63 at their middle and rising 3 blocks in every 4
     * from there up to 71. No column is more than one block above its neighbour.
     */
    private static int ground(int x, int z) {
        double hills = 70 + 6 * Math.sin(x / 128.0) + 6 * Math.sin(z / 112.0);
        double valleys = 58 + 13 * Math.abs(Math.sin(x / 17.0 + 2 * Math.sin(z / 128.0)));
        return (int) Math.floor(Math.min(hills, valleys));
    }

    /** The settings' default block up to the ground, their default fluid from there up to their sea level, then air. */
    @Override public NoiseColumn m_214184_(int x, int z, LevelHeightAccessor height, RandomState random) {
        int top = ground(x, z);
        return columns.computeIfAbsent(((long) top << 32) | ((long) (height.m_141937_() & 0xFFFF) << 16) | (height.m_141928_() & 0xFFFF), key -> {
            BlockState[] column = new BlockState[height.m_141928_()];
            for (int i = 0; i < column.length; i++) {
                int y = height.m_141937_() + i;
                column[i] = y < top ? settings.defaultBlock() : y < settings.seaLevel() ? settings.defaultFluid() : Blocks.f_50016_.m_49966_();
            }
            return new NoiseColumn(height.m_141937_(), column);
        });
    }
}
