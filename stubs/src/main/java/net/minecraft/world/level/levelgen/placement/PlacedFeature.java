// Stand-in for the host API net.minecraft.world.level.levelgen.placement.PlacedFeature: a feature with its configuration and placement, as data gives them.
package net.minecraft.world.level.levelgen.placement;

import java.util.List;
import java.util.stream.Stream;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;

public record PlacedFeature(Feature<Object> feature, Object config, List<PlacementModifier> placement) {
    /** Each modifier in turn maps each position to none, one or several; the feature is placed at each that is left. */
    public boolean m_226357_(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        PlacementContext context = new PlacementContext(level);
        Stream<BlockPos> positions = Stream.of(origin);
        for (PlacementModifier modifier : placement) positions = positions.flatMap(pos -> modifier.m_213676_(context, random, pos));
        boolean placed = false;
        for (BlockPos pos : positions.toList()) placed |= feature.m_225028_(config, level, generator, random, pos);
        return placed;
    }
}
