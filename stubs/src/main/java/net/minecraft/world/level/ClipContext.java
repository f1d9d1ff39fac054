// Stand-in for the host API net.minecraft.world.level.ClipContext: only what the mod calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
    private final Vec3 from;
    private final Vec3 to;
    private final Block block;
    private final Fluid fluid;

    /**
     * The entity is ignored here; Minecraft builds its collision context from it.
     */
    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this.from = from; this.to = to; this.block = block; this.fluid = fluid;
    }


    BlockHitResult trace(BlockGetter level) {
        double dx = to.f_82479_ - from.f_82479_, dy = to.f_82480_ - from.f_82480_, dz = to.f_82481_ - from.f_82481_;
        int x = (int) Math.floor(from.f_82479_), y = (int) Math.floor(from.f_82480_), z = (int) Math.floor(from.f_82481_);
        int ex = (int) Math.floor(to.f_82479_), ey = (int) Math.floor(to.f_82480_), ez = (int) Math.floor(to.f_82481_);
        int sx = dx > 0 ? 1 : -1, sy = dy > 0 ? 1 : -1, sz = dz > 0 ? 1 : -1;
        double tdx = dx == 0 ? Double.MAX_VALUE : Math.abs(1 / dx), tdy = dy == 0 ? Double.MAX_VALUE : Math.abs(1 / dy), tdz = dz == 0 ? Double.MAX_VALUE : Math.abs(1 / dz);
        double tx = dx == 0 ? Double.MAX_VALUE : tdx * (dx > 0 ? Math.floor(from.f_82479_) + 1 - from.f_82479_ : from.f_82479_ - Math.floor(from.f_82479_));
        double ty = dy == 0 ? Double.MAX_VALUE : tdy * (dy > 0 ? Math.floor(from.f_82480_) + 1 - from.f_82480_ : from.f_82480_ - Math.floor(from.f_82480_));
        double tz = dz == 0 ? Double.MAX_VALUE : tdz * (dz > 0 ? Math.floor(from.f_82481_) + 1 - from.f_82481_ : from.f_82481_ - Math.floor(from.f_82481_));
        // Stops after 1024 blocks and reports a miss; Minecraft's traversal has no such limit.
        for (int steps = 0; steps < 1024; steps++) {
            BlockHitResult hit = hitIn(level, new BlockPos(x, y, z));
            if (hit != null) return hit;
            if (x == ex && y == ey && z == ez) break;
            if (tx <= ty && tx <= tz) { if (tx > 1) break; x += sx; tx += tdx; }
            else if (ty <= tz) { if (ty > 1) break; y += sy; ty += tdy; }
            else { if (tz > 1) break; z += sz; tz += tdz; }
        }
        Direction side = Math.abs(dx) >= Math.abs(dy) && Math.abs(dx) >= Math.abs(dz) ? (dx > 0 ? Direction.WEST : Direction.EAST)
                : Math.abs(dy) >= Math.abs(dz) ? (dy > 0 ? Direction.DOWN : Direction.UP) : (dz > 0 ? Direction.NORTH : Direction.SOUTH);
        return BlockHitResult.m_82426_(to, side, new BlockPos(ex, ey, ez));
    }

    private BlockHitResult hitIn(BlockGetter level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        java.util.List<AABB> boxes = new java.util.ArrayList<>();
        // All Block modes take m_5940_ here, COLLIDER only adding the hasCollision check, whereas
        // Minecraft gives each mode its own shape.
        if (!state.m_60795_() && (block != Block.COLLIDER || state.m_60734_().properties().hasCollision))
            boxes.addAll(state.m_60734_().m_5940_(state, level, pos, new net.minecraft.world.phys.shapes.CollisionContext() {}).m_83299_());
        FluidState f = level.m_6425_(pos);
        // A matching fluid is a full cube here, whereas Minecraft uses the fluid's own
        // height-based shape.
        if (!f.m_76178_() && (fluid == Fluid.ANY || fluid == Fluid.SOURCE_ONLY && f.m_76170_() || fluid == Fluid.WATER && f.m_205070_(FluidTags.f_13131_)))
            boxes.add(new AABB(0, 0, 0, 1, 1, 1));
        BlockHitResult best = null;
        double bestDist = Double.MAX_VALUE;
        for (AABB b : boxes) {
            AABB box = b.m_82386_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
            var at = box.m_82371_(from, to);
            if (at.isEmpty()) continue;
            Vec3 p = at.get();
            double d = p.m_82557_(from);
            if (d < bestDist) { bestDist = d; best = new BlockHitResult(p, face(box, p), pos, box.m_82390_(from)); }
        }
        return best;
    }

    private static Direction face(AABB box, Vec3 p) {
        double e = 1.0E-7;
        if (Math.abs(p.f_82479_ - box.f_82288_) < e) return Direction.WEST;
        if (Math.abs(p.f_82479_ - box.f_82291_) < e) return Direction.EAST;
        if (Math.abs(p.f_82480_ - box.f_82289_) < e) return Direction.DOWN;
        if (Math.abs(p.f_82480_ - box.f_82292_) < e) return Direction.UP;
        if (Math.abs(p.f_82481_ - box.f_82290_) < e) return Direction.NORTH;
        return Direction.SOUTH;
    }

    public enum Block { COLLIDER, OUTLINE, VISUAL }

    public enum Fluid { NONE, SOURCE_ONLY, ANY, WATER }
}
