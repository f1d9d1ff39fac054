// Stand-in for the host API net.minecraft.world.level.block.BarrelBlock: only what the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public class BarrelBlock extends Block implements EntityBlock {
    public static final EnumProperty<Direction> f_49042_ = EnumProperty.m_61587_("facing", Direction.class);

    public BarrelBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(m_49966_().m_61124_(f_49042_, Direction.NORTH));
    }

    /**
     * Registers only facing, and placement keeps the north default; the game's barrel also has an
     * open property and faces toward the placer.
     */
    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(f_49042_); }
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new BarrelBlockEntity(pos, state); }
}
