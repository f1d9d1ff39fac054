// Stand-in for the host API net.minecraft.world.level.block.entity.BlockEntity: only what the mod calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntity {
    protected final BlockPos f_58858_;
    protected Level f_58857_;
    private BlockState blockState;
    private final String id;

    /**
     * Takes its id as text; the game's block entity takes a type and saves that type's registered
     * name as the id.
     */
    public BlockEntity(String id, BlockPos pos, BlockState state) { this.id = id; this.f_58858_ = pos.m_7949_(); this.blockState = state; }

    public void m_142339_(Level level) { f_58857_ = level; }
    public void m_155250_(BlockState state) { blockState = state; }

    protected void m_183515_(CompoundTag tag) {}
    public void m_142466_(CompoundTag tag) {}

    public CompoundTag m_187480_() {
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        return tag;
    }

    public CompoundTag m_187482_() {
        CompoundTag tag = m_187480_();
        tag.m_128359_("id", id);
        tag.m_128405_("x", f_58858_.m_123341_());
        tag.m_128405_("y", f_58858_.m_123342_());
        tag.m_128405_("z", f_58858_.m_123343_());
        return tag;
    }
}
