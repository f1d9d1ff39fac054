// Stand-in for the host API net.minecraft.world.level.levelgen.FlatLevelSource: only what the mod calls.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.flat.FlatLevelGeneratorSettings;

public class FlatLevelSource extends ChunkGenerator {
    public FlatLevelSource(FlatLevelGeneratorSettings settings) {
        super(new BiomeSource(settings.biome()));
    }
}
