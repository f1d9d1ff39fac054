// Stand-in for the host API net.minecraft.world.level.block.VineBlock: only what the mod calls.
package net.minecraft.world.level.block;

import java.util.Map;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class VineBlock extends Block {
    private static final Map<Direction, BooleanProperty> FACES = Map.of(Direction.UP, BooleanProperty.m_61465_("up"), Direction.NORTH, BooleanProperty.m_61465_("north"),
            Direction.EAST, BooleanProperty.m_61465_("east"), Direction.SOUTH, BooleanProperty.m_61465_("south"), Direction.WEST, BooleanProperty.m_61465_("west"));

    /**
     * No shape override here; the game's vine builds its shape from the faces that are set.
     */
    public VineBlock(BlockBehaviour.Properties properties) {
        super(properties);
        BlockState state = m_49966_();
        for (BooleanProperty p : FACES.values()) state = state.m_61124_(p, false);
        m_49959_(state);
    }

    public static BooleanProperty m_57883_(Direction face) { return FACES.get(face); }

    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(FACES.values().toArray(new BooleanProperty[0])); }
}
