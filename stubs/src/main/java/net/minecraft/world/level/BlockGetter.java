// Stand-in for the host API net.minecraft.world.level.BlockGetter: only what the mod calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;

public interface BlockGetter extends LevelHeightAccessor {
    BlockEntity m_7702_(BlockPos pos);
    BlockState m_8055_(BlockPos pos);
    FluidState m_6425_(BlockPos pos);

    default BlockHitResult m_45547_(ClipContext context) { return context.trace(this); }
}
