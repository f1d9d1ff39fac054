// Stand-in for the host API net.minecraft.world.level.block.CropBlock: only what the mod calls.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class CropBlock extends BushBlock {
    public static final IntegerProperty f_52244_ = IntegerProperty.m_61631_("age", 0, 7);

    public CropBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(f_52244_, 0));
    }

    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(f_52244_); }
    @Override protected boolean m_6266_(BlockState state, BlockGetter level, BlockPos pos) { return state.m_60713_(Blocks.f_50093_); }
    @Override public boolean m_6724_(BlockState state) { return !m_52307_(state); }

    /**
     * Grows one age step on a fixed one-in-five chance per random tick, unlike the host crop,
     * which also needs enough light and scales the chance by nearby farmland.
     */
    @Override public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (!m_52307_(state) && random.m_188503_(5) == 0) level.m_7731_(pos, m_52289_(state.m_61143_(f_52244_) + 1), 2);
    }

    /**
     * Returns the block itself here, unlike the host crop, which returns wheat seeds.
     */
    protected ItemLike m_6404_() { return this; }
    protected ItemLike product() { return m_6404_(); }

    @Override protected List<ItemStack> drops(BlockState state, RandomSource random) {
        if (!m_52307_(state)) return List.of(new ItemStack(m_6404_()));
        int seeds = 0;
        for (int i = 0; i < 3; i++) if (random.m_188501_() < 0.5714286F) seeds++;
        List<ItemStack> out = new ArrayList<>(List.of(new ItemStack(product())));
        if (seeds > 0) out.add(new ItemStack(m_6404_(), seeds));
        return out;
    }
    public int m_52305_(BlockState state) { return state.m_61143_(f_52244_); }
    public BlockState m_52289_(int age) { return m_49966_().m_61124_(f_52244_, age); }
    public boolean m_52307_(BlockState state) { return state.m_61143_(f_52244_) >= 7; }
    @Override public ItemStack m_7397_(BlockGetter level, BlockPos pos, BlockState state) { return new ItemStack(m_6404_()); }
}
