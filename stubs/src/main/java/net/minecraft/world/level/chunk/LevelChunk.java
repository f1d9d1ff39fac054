// Stand-in for the host API net.minecraft.world.level.chunk.LevelChunk: only what the mod calls.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

/**
 * Every read goes straight to the level for any position, even outside this chunk, where the
 * game's chunk reads only its own stored sections.
 */
public class LevelChunk extends ChunkAccess {
    private final Level level;

    public LevelChunk(Level level, ChunkPos pos) { super(pos, level); this.level = level; }

    @Override public BlockState m_8055_(BlockPos pos) { return level.m_8055_(pos); }
    @Override public FluidState m_6425_(BlockPos pos) { return level.m_6425_(pos); }
    @Override public BlockEntity m_7702_(BlockPos pos) { return level.m_7702_(pos); }
}
