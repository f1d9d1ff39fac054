// Stand-in for the host API net.minecraft.core.BlockPos: only what the mod calls.
package net.minecraft.core;

import java.util.Iterator;
import java.util.NoSuchElementException;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.phys.Vec3;

public class BlockPos extends Vec3i {
    public static final BlockPos f_121853_ = new BlockPos(0, 0, 0);
    private static final int XZ_BITS = 26, Y_BITS = 12;

    public BlockPos(int x, int y, int z) { super(x, y, z); }
    public BlockPos(Vec3i v) { this(v.m_123341_(), v.m_123342_(), v.m_123343_()); }

    public static BlockPos m_274561_(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }
    public static BlockPos m_274446_(Vec3 v) { return m_274561_(v.f_82479_, v.f_82480_, v.f_82481_); }

    public static long m_121882_(int x, int y, int z) {
        return ((long) x & ((1L << XZ_BITS) - 1)) << (Y_BITS + XZ_BITS)
                | ((long) z & ((1L << XZ_BITS) - 1)) << Y_BITS | ((long) y & ((1L << Y_BITS) - 1));
    }
    public long m_121878_() { return m_121882_(x, y, z); }
    public static BlockPos m_122022_(long v) {
        int px = (int) (v << (64 - XZ_BITS - Y_BITS - XZ_BITS) >> (64 - XZ_BITS));
        int py = (int) (v << (64 - Y_BITS) >> (64 - Y_BITS));
        int pz = (int) (v << (64 - Y_BITS - XZ_BITS) >> (64 - XZ_BITS));
        return new BlockPos(px, py, pz);
    }

    @Override public BlockPos m_7918_(int dx, int dy, int dz) {
        return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(x + dx, y + dy, z + dz);
    }
    public BlockPos m_121955_(Vec3i v) { return m_7918_(v.m_123341_(), v.m_123342_(), v.m_123343_()); }
    public BlockPos m_5484_(Direction d, int n) { return m_7918_(d.m_122429_() * n, d.m_122430_() * n, d.m_122431_() * n); }
    public BlockPos m_121945_(Direction d) { return m_5484_(d, 1); }
    public BlockPos m_7494_() { return m_6630_(1); }
    public BlockPos m_6630_(int n) { return m_5484_(Direction.UP, n); }
    public BlockPos m_7495_() { return m_6625_(1); }
    public BlockPos m_6625_(int n) { return m_5484_(Direction.DOWN, n); }
    public BlockPos m_122012_() { return m_122013_(1); }
    public BlockPos m_122013_(int n) { return m_5484_(Direction.NORTH, n); }
    public BlockPos m_122020_(int n) { return m_5484_(Direction.SOUTH, n); }
    public BlockPos m_122024_() { return m_122025_(1); }
    public BlockPos m_122025_(int n) { return m_5484_(Direction.WEST, n); }
    public BlockPos m_122029_() { return m_122030_(1); }
    public BlockPos m_122030_(int n) { return m_5484_(Direction.EAST, n); }
    public BlockPos m_7949_() { return this; }
    public BlockPos m_7954_(Rotation r) {
        if (r == Rotation.CLOCKWISE_90) return new BlockPos(-z, y, x);
        if (r == Rotation.CLOCKWISE_180) return new BlockPos(-x, y, -z);
        if (r == Rotation.COUNTERCLOCKWISE_90) return new BlockPos(z, y, -x);
        return this;
    }
    public Vec3 m_252807_() { return new Vec3(x + 0.5, y + 0.5, z + 0.5); }

    public static Iterable<BlockPos> m_121976_(int x0, int y0, int z0, int x1, int y1, int z1) {
        int w = x1 - x0 + 1, h = y1 - y0 + 1, d = z1 - z0 + 1;
        long total = (long) Math.max(w, 0) * Math.max(h, 0) * Math.max(d, 0);
        return () -> new Iterator<>() {
            long i;
            public boolean hasNext() { return i < total; }
            public BlockPos next() {
                if (i >= total) throw new NoSuchElementException();
                long k = i++;
                // The game's betweenClosed hands out one reused mutable position that changes on
                // each step. This stub yields a fresh position each time, so keeping positions
                // without calling m_7949_ works here but not in the game.
                return new BlockPos(x0 + (int) (k % w), y0 + (int) (k / w % h), z0 + (int) (k / w / h));
            }
        };
    }
    public static Iterable<BlockPos> m_121940_(BlockPos a, BlockPos b) {
        return m_121976_(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.min(a.z, b.z),
                Math.max(a.x, b.x), Math.max(a.y, b.y), Math.max(a.z, b.z));
    }
}
