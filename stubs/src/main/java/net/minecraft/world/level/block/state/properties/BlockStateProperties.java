// Stand-in for the host API net.minecraft.world.level.block.state.properties.BlockStateProperties: only what the mod calls.
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import net.minecraft.core.Direction;

public class BlockStateProperties {
    public static final BooleanProperty f_61362_ = BooleanProperty.m_61465_("waterlogged");
    public static final EnumProperty<Direction.Axis> f_61364_ = EnumProperty.m_61598_("axis", Direction.Axis.class, List.of(Direction.Axis.X, Direction.Axis.Z));
    public static final BooleanProperty f_61447_ = BooleanProperty.m_61465_("persistent");
    /**
     * Listed north, south, west, east; the game's horizontal facing lists north, east, south,
     * west.
     */
    public static final EnumProperty<Direction> f_61374_ = EnumProperty.m_61598_("facing", Direction.class, List.of(Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST));
}
