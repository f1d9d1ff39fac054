// Stand-in for the host API net.minecraft.world.level.block.state.BlockBehaviour: only what the mod calls.
package net.minecraft.world.level.block.state;

import java.util.List;
import java.util.function.ToIntFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    private static final VoxelShape FULL = new VoxelShape(List.of(new AABB(0, 0, 0, 1, 1, 1)));
    private static final VoxelShape EMPTY = new VoxelShape(List.of());
    protected final Properties f_60439_;

    protected BlockBehaviour(Properties properties) { f_60439_ = properties.copy(); }

    public Properties properties() { return f_60439_; }

    /**
     * Empty for air and a full cube otherwise; the game's base behaviour always gives a full cube,
     * and its air block overrides that with an empty shape.
     */
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return f_60439_.isAir ? EMPTY : FULL; }
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) { return InteractionResult.PASS; }
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState old, boolean moved) {}
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {}
    public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }
    public FluidState m_5888_(BlockState state) { return Fluids.f_76191_.m_76145_(); }
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbor, LevelAccessor level, BlockPos pos, BlockPos neighborPos) { return state; }
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) { return true; }

    public static class Properties {
        public boolean hasCollision = true;
        public boolean canOcclude = true;
        public boolean isAir;
        public boolean replaceable;
        public boolean randomTicks;
        public boolean requiresTool;
        public boolean noLootTable;
        public float destroyTime;
        public float explosionResistance;
        public ToIntFunction<BlockState> lightEmission = s -> 0;

        public static Properties m_284310_() { return new Properties(); }
        public static Properties m_60926_(BlockBehaviour source) { return source.f_60439_.copy(); }

        private Properties copy() {
            Properties p = new Properties();
            p.hasCollision = hasCollision; p.canOcclude = canOcclude; p.isAir = isAir; p.replaceable = replaceable;
            p.randomTicks = randomTicks; p.requiresTool = requiresTool; p.noLootTable = noLootTable;
            p.destroyTime = destroyTime; p.explosionResistance = explosionResistance; p.lightEmission = lightEmission;
            return p;
        }

        public Properties m_60910_() { hasCollision = false; canOcclude = false; return this; }
        public Properties m_60955_() { canOcclude = false; return this; }
        public Properties m_60977_() { randomTicks = true; return this; }
        public Properties m_60999_() { requiresTool = true; return this; }
        public Properties m_222994_() { noLootTable = true; return this; }
        public Properties m_60978_(float strength) { destroyTime = strength; explosionResistance = Math.max(0, strength); return this; }
        public Properties m_60953_(ToIntFunction<BlockState> light) { lightEmission = light; return this; }
    }
}
