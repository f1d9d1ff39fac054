// Stand-in for the host API net.minecraft.world.level.block.state.BlockState: only what the mod calls.
package net.minecraft.world.level.block.state;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.common.ToolAction;
import net.minecraftforge.common.ToolActions;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    private final Block owner;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) {
        this.owner = owner;
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    public Block m_60734_() { return owner; }
    public boolean m_60713_(Block block) { return owner == block; }
    public boolean m_204336_(TagKey<Block> tag) { return owner.tags().contains(tag); }
    public boolean m_61138_(Property<?> property) { return values.containsKey(property); }
    public Map<Property<?>, Comparable<?>> m_61148_() { return values; }

    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        Comparable<?> v = values.get(property);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
        return property.m_61709_().cast(v);
    }

    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + owner);
        if (!property.m_6908_().contains(value)) throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + owner + ", it is not an allowed value");
        if (values.get(property) == value) return this;
        Map<Property<?>, Comparable<?>> next = new LinkedHashMap<>(values);
        next.put(property, value);
        return owner.stateOf(next);
    }

    public boolean m_60795_() { return owner.properties().isAir; }
    public boolean m_60823_() { return owner.m_6724_(this); }
    public FluidState m_60819_() { return owner.m_5888_(this); }
    public boolean m_247087_() { return owner.properties().replaceable || m_60795_(); }
    public boolean m_280555_() { return owner.properties().hasCollision && !m_60795_() && m_60819_().m_76178_() && !m_247087_(); }
    public boolean m_280296_() { return m_280555_(); }
    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
        return owner.properties().hasCollision ? owner.m_5940_(this, level, pos, new net.minecraft.world.phys.shapes.CollisionContext() {}) : new VoxelShape(java.util.List.of());
    }
    /**
     * Only shovel flattening of three owner blocks gives a state here; the game's hook also
     * handles axe stripping and scraping, and flattens more blocks.
     */
    public BlockState getToolModifiedState(UseOnContext context, ToolAction action, boolean simulate) {
        if (action != ToolActions.SHOVEL_FLATTEN) return null;
        boolean flattens = owner == Blocks.f_50440_ || owner == Blocks.f_50493_ || owner == Blocks.f_50546_;
        return flattens ? Blocks.f_152481_.m_49966_() : null;
    }
    public ItemStack getCloneItemStack(HitResult target, BlockGetter level, BlockPos pos, Player player) { return owner.m_7397_(level, pos, this); }
    public float m_60800_(BlockGetter level, BlockPos pos) { return owner.properties().destroyTime; }

    /**
     * How much of this block the player digs in a tick: its dig speed over the hardness, divided by 30, or by 100 where
     * the block needs a tool that the held item is not; an unbreakable block none, a block of no hardness all at once.
     */
    public float m_60625_(Player player, BlockGetter level, BlockPos pos) {
        float hardness = m_60800_(level, pos);
        if (hardness < 0) return 0;
        // Returns 1 here; the game divides by the zero hardness instead, and treats only -1 as
        // unbreakable rather than every negative value.
        if (hardness == 0) return 1;
        boolean harvests = !owner.properties().requiresTool || player.m_21205_().m_41720_().m_8096_(this);
        return player.getDigSpeed(this, pos) / hardness / (harvests ? 30 : 100);
    }
    public boolean m_60710_(LevelReader level, BlockPos pos) { return owner.m_7898_(this, level, pos); }

    public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) {
        if (!owner.properties().hasCollision) return false;
        VoxelShape shape = owner.m_5940_(this, level, pos, new net.minecraft.world.phys.shapes.CollisionContext() {});
        // Needs one box to cover the whole face; the game joins the shape's boxes, so several
        // boxes that together cover the face count as sturdy there.
        for (AABB b : shape.m_83299_()) {
            boolean covers = switch (face.m_122434_()) {
                case X -> b.f_82289_ <= 0 && b.f_82292_ >= 1 && b.f_82290_ <= 0 && b.f_82293_ >= 1 && (face == Direction.EAST ? b.f_82291_ >= 1 : b.f_82288_ <= 0);
                case Y -> b.f_82288_ <= 0 && b.f_82291_ >= 1 && b.f_82290_ <= 0 && b.f_82293_ >= 1 && (face == Direction.UP ? b.f_82292_ >= 1 : b.f_82289_ <= 0);
                case Z -> b.f_82288_ <= 0 && b.f_82291_ >= 1 && b.f_82289_ <= 0 && b.f_82292_ >= 1 && (face == Direction.SOUTH ? b.f_82293_ >= 1 : b.f_82290_ <= 0);
            };
            if (covers) return true;
        }
        return false;
    }

    /**
     * Turns every horizontal direction value and, on quarter turns, swaps X and Z axis values; the
     * game's base block leaves the state as it is, and each block kind rotates its own properties.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public BlockState m_60717_(Rotation rotation) {
        BlockState state = this;
        for (Map.Entry<Property<?>, Comparable<?>> e : values.entrySet())
            if (e.getValue() instanceof Direction d && d.m_122434_() != Direction.Axis.Y && ((Property) e.getKey()).m_6908_().contains(rotation.m_55954_(d)))
                state = state.m_61124_((Property) e.getKey(), rotation.m_55954_(d));
            else if (e.getValue() instanceof Direction.Axis a && a != Direction.Axis.Y && (rotation == Rotation.CLOCKWISE_90 || rotation == Rotation.COUNTERCLOCKWISE_90)
                    && ((Property) e.getKey()).m_6908_().contains(a == Direction.Axis.X ? Direction.Axis.Z : Direction.Axis.X))
                state = state.m_61124_((Property) e.getKey(), a == Direction.Axis.X ? Direction.Axis.Z : Direction.Axis.X);
        return state;
    }

    @Override public String toString() { return owner + (values.isEmpty() ? "" : values.toString()); }
}
