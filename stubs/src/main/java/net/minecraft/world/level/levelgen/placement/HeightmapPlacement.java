// Stand-in for the host API net.minecraft.world.level.levelgen.placement.HeightmapPlacement: the vanilla modifier that the stand-in's placed features name.
package net.minecraft.world.level.levelgen.placement;

import java.util.stream.Stream;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.Heightmap;

public class HeightmapPlacement extends PlacementModifier {
    private final Heightmap.Types heightmap;

    public HeightmapPlacement(Heightmap.Types heightmap) { this.heightmap = heightmap; }

    /** Up or down to the column's height on the heightmap. */
    @Override public Stream<BlockPos> m_213676_(PlacementContext context, RandomSource random, BlockPos pos) {
        return Stream.of(new BlockPos(pos.m_123341_(), context.m_191831_().m_6924_(heightmap, pos.m_123341_(), pos.m_123343_()), pos.m_123343_()));
    }

    @Override public PlacementModifierType<?> m_183327_() { return null; }
}
