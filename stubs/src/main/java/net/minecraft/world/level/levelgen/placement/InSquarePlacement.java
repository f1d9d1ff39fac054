// Stand-in for the host API net.minecraft.world.level.levelgen.placement.InSquarePlacement: the vanilla modifier that the stand-in's placed features name.
package net.minecraft.world.level.levelgen.placement;

import java.util.stream.Stream;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;

public class InSquarePlacement extends PlacementModifier {
    /** A random column of the chunk. */
    @Override public Stream<BlockPos> m_213676_(PlacementContext context, RandomSource random, BlockPos pos) {
        return Stream.of(pos.m_7918_(random.m_188503_(16), 0, random.m_188503_(16)));
    }

    @Override public PlacementModifierType<?> m_183327_() { return null; }
}
