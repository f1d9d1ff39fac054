// Stand-in for the host API net.minecraft.world.level.block.LeverBlock: only what the mod calls.
package net.minecraft.world.level.block;

import java.util.List;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public class LeverBlock extends Block {
    public static final EnumProperty<AttachFace> f_53179_ = EnumProperty.m_61598_("face", AttachFace.class, List.of(AttachFace.WALL, AttachFace.FLOOR, AttachFace.CEILING));
    public static final BooleanProperty f_54622_ = BooleanProperty.m_61465_("powered");

    public LeverBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(m_49966_().m_61124_(f_54622_, false));
    }

    /**
     * Registers face and powered but no facing property, which the host lever also has.
     */
    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(f_53179_, f_54622_); }
}
