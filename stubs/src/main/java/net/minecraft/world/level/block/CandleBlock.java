// Stand-in for the host API net.minecraft.world.level.block.CandleBlock: only what the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class CandleBlock extends Block {
    public static final IntegerProperty f_152790_ = IntegerProperty.m_61631_("candles", 1, 4);
    public static final BooleanProperty f_152791_ = BooleanProperty.m_61465_("lit");

    public CandleBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(m_49966_().m_61124_(f_152791_, false));
    }

    /**
     * Registers only candles and lit, unlike the host candle, which also has a waterlogged
     * property.
     */
    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(f_152790_, f_152791_); }
}
