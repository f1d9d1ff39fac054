// Stand-in for the host API net.minecraft.world.level.chunk.LevelChunk: only what the mod calls.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public class LevelChunk extends ChunkAccess {
    private final Level level;

    public LevelChunk(Level level, ChunkPos pos) { super(pos, level); this.level = level; }

    private boolean inside(BlockPos pos) { return pos.m_123341_() >> 4 == f_187604_.f_45578_ && pos.m_123343_() >> 4 == f_187604_.f_45579_; }

    @Override public BlockState m_8055_(BlockPos pos) { return inside(pos) ? level.m_8055_(pos) : net.minecraft.world.level.block.Blocks.f_50016_.m_49966_(); }
    @Override public FluidState m_6425_(BlockPos pos) { return m_8055_(pos).m_60819_(); }
    @Override public BlockEntity m_7702_(BlockPos pos) { return inside(pos) ? level.m_7702_(pos) : null; }
}
