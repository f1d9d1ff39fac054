// Stand-in for the host API net.minecraft.world.level.block.Block: only what the mod calls.
package net.minecraft.world.level.block;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.registries.ForgeRegistries;

public class Block extends BlockBehaviour implements ItemLike {
    protected final StateDefinition<Block, BlockState> f_49792_;
    private final Map<Map<Property<?>, Comparable<?>>, BlockState> states = new HashMap<>();
    private final Set<TagKey<Block>> tags = new HashSet<>();
    private BlockState defaultState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        m_7926_(builder);
        f_49792_ = builder.m_61101_(this::stateOf);
        m_49959_(f_49792_.m_61090_());
    }

    public BlockState stateOf(Map<Property<?>, Comparable<?>> values) {
        return states.computeIfAbsent(Map.copyOf(values), v -> new BlockState(this, values));
    }

    public Set<TagKey<Block>> tags() { return tags; }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {}
    protected final void m_49959_(BlockState state) { defaultState = state; }
    public final BlockState m_49966_() { return defaultState; }

    public BlockState m_5573_(BlockPlaceContext context) { return m_49966_(); }
    /** Called by the block item once its block is placed. */
    public void m_6402_(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {}
    public boolean m_6724_(BlockState state) { return f_60439_.randomTicks; }
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {}
    public ItemStack m_7397_(BlockGetter level, BlockPos pos, BlockState state) { return new ItemStack(this); }

    @Override public Item m_5456_() { return Item.f_41373_.getOrDefault(this, Items.f_41852_); }

    public static VoxelShape m_49796_(double x1, double y1, double z1, double x2, double y2, double z2) {
        return new VoxelShape(List.of(new AABB(x1 / 16, y1 / 16, z1 / 16, x2 / 16, y2 / 16, z2 / 16)));
    }

    public static List<ItemStack> m_49869_(BlockState state, ServerLevel level, BlockPos pos, BlockEntity blockEntity) {
        return m_49874_(state, level, pos, blockEntity, null, ItemStack.f_41583_);
    }

    public static List<ItemStack> m_49874_(BlockState state, ServerLevel level, BlockPos pos, BlockEntity blockEntity, Entity entity, ItemStack tool) {
        Block block = state.m_60734_();
        if (block.f_60439_.noLootTable) return List.of();
        // The block-entity argument never reaches the loot parameters here, while the game adds it
        // as an optional parameter, so tables that read it get nothing.
        LootParams.Builder params = new LootParams.Builder(level).m_287286_(LootContextParams.f_81460_, Vec3.m_82512_(pos)).m_287286_(LootContextParams.f_81463_, tool)
                .m_287286_(LootContextParams.f_81461_, state);
        if (entity != null) params.m_287286_(LootContextParams.f_81455_, entity);
        LootParams lootParams = params.m_287235_(LootContextParamSets.f_81421_);
        // A table from the data packs gives the drops. Where they lack it, the block's own drops stand in for its
        // vanilla table and the pools that loading added to the table roll on top.
        ResourceLocation key = ForgeRegistries.BLOCKS.getKey(block);
        ResourceLocation table = new ResourceLocation(key.m_135827_(), "blocks/" + key.m_135815_());
        ObjectArrayList<ItemStack> loot = new ObjectArrayList<>(level.m_7654_().m_278653_().fromData(table) ? List.of() : block.drops(state, level.f_46441_));
        loot.addAll(level.m_7654_().m_278653_().m_278676_(table).m_287195_(lootParams));
        return ForgeHooks.modifyLoot(table, loot, new LootContext(lootParams, level.f_46441_));
    }

    protected List<ItemStack> drops(BlockState state, RandomSource random) {
        return m_5456_() == Items.f_41852_ ? List.of() : List.of(new ItemStack(this));
    }

    public static void m_49840_(Level level, BlockPos pos, ItemStack stack) {
        if (level.f_46443_ || stack.m_41619_()) return;
        // Drops at the exact block center and skips the block-drops game rule, while the game
        // offsets the spawn point at random within the block and checks that rule first.
        level.m_7967_(new ItemEntity(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, stack));
    }

    @Override public String toString() {
        ResourceLocation key = net.minecraft.core.registries.BuiltInRegistries.f_256975_.m_7981_(this);
        if (key == null) key = ForgeRegistries.BLOCKS.getKey(this);
        return "Block{" + (key == null ? getClass().getSimpleName() : key) + "}";
    }
}
