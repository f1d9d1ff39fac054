// Stand-in for the host API net.minecraft.world.level.block.StairBlock: only what the mod calls.
package net.minecraft.world.level.block;

import java.util.List;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Half;

public class StairBlock extends Block {
    public static final EnumProperty<Direction> f_56841_ = BlockStateProperties.f_61374_;
    public static final EnumProperty<Half> f_56842_ = EnumProperty.m_61598_("half", Half.class, List.of(Half.BOTTOM, Half.TOP));

    public StairBlock(BlockBehaviour.Properties properties) { super(properties); }

    /**
     * No shape property here; the game's stair also keeps a straight, inner or outer shape.
     */
    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(f_56841_, f_56842_, BlockStateProperties.f_61362_); }
}
