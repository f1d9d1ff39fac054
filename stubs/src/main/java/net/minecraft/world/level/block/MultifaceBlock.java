// Stand-in for the host API net.minecraft.world.level.block.MultifaceBlock: only what the mod calls.
package net.minecraft.world.level.block;

import java.util.EnumMap;
import java.util.Map;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class MultifaceBlock extends Block {
    /**
     * Fresh properties here, unlike the game, whose face properties are the shared ones from
     * BlockStateProperties that other blocks use too.
     */
    private static final Map<Direction, BooleanProperty> FACES = new EnumMap<>(Direction.class);

    static {
        for (Direction d : Direction.values()) FACES.put(d, BooleanProperty.m_61465_(d.toString().toLowerCase(java.util.Locale.ROOT)));
    }

    public MultifaceBlock(BlockBehaviour.Properties properties) {
        super(properties);
        BlockState state = m_49966_();
        for (BooleanProperty p : FACES.values()) state = state.m_61124_(p, false);
        m_49959_(state);
    }

    public static BooleanProperty m_153933_(Direction face) { return FACES.get(face); }

    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(FACES.values().toArray(new BooleanProperty[0])); }
}
