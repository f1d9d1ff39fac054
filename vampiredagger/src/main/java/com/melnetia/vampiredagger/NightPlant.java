/*
 * Defines one configurable plant block whose behaviour is chosen by its string id: light level,
 * whether it must sit in water, how it ages, and whether it hurts entities. AGE runs 0 to 3;
 * random ticks, bonemeal and right-click harvesting all move a plant along this range, and
 * harvesting is only possible at age 3. The night_lily id is special: instead of growing by
 * chance, each random tick sets its age from the world's time of day. WATERLOGGED is set at
 * placement to match the fluid there, and it drives both the reported fluid and scheduled water
 * ticks.
 */
package com.melnetia.vampiredagger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;

public class NightPlant extends BushBlock implements BonemealableBlock, SimpleWaterloggedBlock {
    /**
     * Growth stage: 3 is ripe and harvestable, while the night lily only uses 1 (day) and 3
     * (night).
     */
    public static final IntegerProperty AGE =
            IntegerProperty.m_61631_("age", 0, 3);
    public static final BooleanProperty WATERLOGGED =
            BlockStateProperties.f_61362_;

    /**
     * Selects per-plant behaviour throughout the class: light level, aquatic placement,
     * time-driven blooming and contact damage.
     */
    public final String id;

    public NightPlant(String id) {
        // Light level is 8 for lantern_mushroom and water_bloom and 0 for every other id; random
        // ticks are enabled so m_213898_ can grow the plant.
        super(BlockBehaviour.Properties.m_60926_(Blocks.f_50035_)
                .m_60910_().m_60977_()
                .m_60953_(state -> (id.equals("lantern_mushroom") || id.equals("water_bloom")) ? 8 : 0));
        this.id = id;
        m_49959_(f_49792_.m_61090_().m_61124_(AGE, 0).m_61124_(WATERLOGGED, false));
    }

    /**
     * Aquatic plants may only be placed in water and all others only out of it; see m_5573_.
     */
    public boolean aquatic() {
        return id.equals("deep_kelp") || id.equals("black_lotus") || id.equals("water_bloom");
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(AGE, WATERLOGGED);
    }

    @Override
    protected boolean m_6266_(BlockState state, BlockGetter level, BlockPos pos) {
        // Any block with a sturdy top face can support the plant, replacing BushBlock's own soil
        // rule.
        return state.m_60783_(level, pos, Direction.UP);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        boolean water = context.m_43725_().m_6425_(context.m_8083_()).m_205070_(FluidTags.f_13131_);
        // Returning null refuses placement when the plant's kind and the water disagree; for
        // example black_lotus on dry land gives true versus false, so nothing is placed.
        return aquatic() == water ? m_49966_().m_61124_(WATERLOGGED, water) : null;
    }

    @Override
    public FluidState m_5888_(BlockState state) {
        // A waterlogged plant reports a still water source so the water shows and behaves as in
        // vanilla waterlogged blocks.
        return state.m_61143_(WATERLOGGED) ? Fluids.f_76193_.m_76068_(false) : super.m_5888_(state);
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState other, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Scheduling a water tick lets surrounding water react when a neighbour changes next to a
        // waterlogged plant.
        if (state.m_61143_(WATERLOGGED)) level.m_186469_(pos, Fluids.f_76193_, Fluids.f_76193_.m_6718_(level));
        return super.m_7417_(state, direction, other, level, pos, neighborPos);
    }

    @Override
    public boolean m_6724_(BlockState state) { return id.equals("night_lily") || state.m_61143_(AGE) < 3; }

    @Override
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (id.equals("night_lily")) {
            // Bloom only during the night part of the day cycle
            int phase = (int) (level.m_46468_() % 24000L);
            // For example a day time of 38000 gives phase 14000 and age 3 (open), while 30000
            // gives phase 6000 and age 1.
            int age = phase >= 12500 && phase < 23000 ? 3 : 1;
            if (age != state.m_61143_(AGE)) level.m_7731_(pos, state.m_61124_(AGE, age), 2);
            return;
        }
        // One chance in 7 per tick to advance; because m_6724_ stops ticks at age 3, this never
        // pushes AGE past 3.
        if (random.m_188503_(7) == 0) level.m_7731_(pos, state.m_61124_(AGE, state.m_61143_(AGE) + 1), 2);
    }

    @Override
    public boolean m_7370_(LevelReader level, BlockPos pos, BlockState state, boolean client) { return true; }
    @Override
    public boolean m_214167_(Level level, RandomSource random, BlockPos pos, BlockState state) { return true; }
    @Override
    public void m_214148_(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
        // Bonemeal ripens an unripe plant at once; a plant that is already ripe drops one of its
        // own item instead.
        if (state.m_61143_(AGE) < 3) level.m_7731_(pos, state.m_61124_(AGE, 3), 2);
        else m_49840_(level, pos, new ItemStack(m_5456_()));
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Unripe plants leave the click to other handlers.
        if (state.m_61143_(AGE) < 3) return InteractionResult.PASS;
        // Drops and the reset happen only on the server; the client still returns a success so the
        // hand swings without duplicating the drop.
        if (!level.f_46443_) {
            m_49840_(level, pos, new ItemStack(m_5456_(), 2));
            // Resetting to age 0 makes the plant grow again before the next harvest.
            level.m_7731_(pos, state.m_61124_(AGE, 0), 2);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        // Only black_thorn hurts, dealing 1 damage to living entities on ticks where their tick
        // count is a multiple of 20, so roughly once a second while they stand in it.
        if (!level.f_46443_ && id.equals("black_thorn") && entity instanceof LivingEntity && entity.f_19797_ % 20 == 0) entity.m_6469_(level.m_269111_().m_269555_(), 1.0F);
    }
}
