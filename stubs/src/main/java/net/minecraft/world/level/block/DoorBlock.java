// Stand-in for the host API net.minecraft.world.level.block.DoorBlock: only what the mod calls.
package net.minecraft.world.level.block;

import java.util.List;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public class DoorBlock extends Block {
    public static final EnumProperty<Direction> f_52726_ = BlockStateProperties.f_61374_;
    public static final EnumProperty<DoubleBlockHalf> f_52730_ = EnumProperty.m_61598_("half", DoubleBlockHalf.class, List.of(DoubleBlockHalf.LOWER, DoubleBlockHalf.UPPER));

    public DoorBlock(BlockBehaviour.Properties properties) { super(properties); }

    /**
     * Registers only facing and half, unlike the host door, which also has open, hinge and powered
     * properties.
     */
    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(f_52726_, f_52730_); }
}
