// Stand-in for the host API net.minecraft.world.level.levelgen.Heightmap: only what the mod calls.
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockState;

public class Heightmap {
    public enum Types {
        WORLD_SURFACE_WG, WORLD_SURFACE, OCEAN_FLOOR_WG, MOTION_BLOCKING_NO_LEAVES;

        /** The blocks this heightmap stands on, as the game's types judge them: any but air, blocks that stop motion, or those and fluids. */
        public Predicate<BlockState> isOpaque() {
            return switch (this) {
                case OCEAN_FLOOR_WG -> BlockState::m_280555_;
                case MOTION_BLOCKING_NO_LEAVES -> s -> (s.m_280555_() || !s.m_60819_().m_76178_()) && !s.m_204336_(BlockTags.f_13035_);
                default -> s -> !s.m_60795_();
            };
        }
    }
}
