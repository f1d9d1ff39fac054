// Stand-in for the host API net.minecraft.world.level.LevelAccessor: only what the mod calls.
package net.minecraft.world.level;

import java.util.List;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.AABB;

public interface LevelAccessor extends LevelReader {
    boolean m_7731_(BlockPos pos, BlockState state, int flags);
    boolean m_7471_(BlockPos pos, boolean moved);
    boolean m_7967_(Entity entity);
    RandomSource m_213780_();
    Difficulty m_46791_();
    void m_186460_(BlockPos pos, Block block, int delay);
    void m_186469_(BlockPos pos, Fluid fluid, int delay);
    long m_46467_();
    <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter);

    /**
     * Passes a filter that keeps every entity, where the game's version leaves out spectators.
     */
    default <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { return m_6443_(type, box, e -> true); }
}
