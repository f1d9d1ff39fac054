// Stand-in for the host API net.minecraft.world.level.levelgen.NoiseGeneratorSettings: the parts the noise generator reads.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.block.state.BlockState;

public record NoiseGeneratorSettings(BlockState defaultBlock, BlockState defaultFluid, int seaLevel) {}
