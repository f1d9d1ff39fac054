// Stand-in for the host API net.minecraft.world.level.ChunkPos: only what the mod calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public class ChunkPos {
    public final int f_45578_;
    public final int f_45579_;

    public ChunkPos(int x, int z) { f_45578_ = x; f_45579_ = z; }
    public ChunkPos(BlockPos pos) { this(pos.m_123341_() >> 4, pos.m_123343_() >> 4); }
    public ChunkPos(long packed) { this((int) packed, (int) (packed >>> 32)); }

    public static long m_45589_(int x, int z) { return (x & 0xFFFFFFFFL) | (z & 0xFFFFFFFFL) << 32; }
    public long m_45588_() { return m_45589_(f_45578_, f_45579_); }

    public int m_45604_() { return f_45578_ << 4; }
    public int m_45605_() { return f_45579_ << 4; }
    public int m_45608_() { return (f_45578_ << 4) + 15; }
    public int m_45609_() { return (f_45579_ << 4) + 15; }
    public int m_151390_() { return (f_45578_ << 4) + 8; }
    public int m_151393_() { return (f_45579_ << 4) + 8; }
    public BlockPos m_151394_(int y) { return new BlockPos(m_151390_(), y, m_151393_()); }

    @Override public boolean equals(Object o) { return o instanceof ChunkPos c && c.f_45578_ == f_45578_ && c.f_45579_ == f_45579_; }
    /**
     * Hashes the packed long here; Minecraft's ChunkPos mixes x and z by its own formula, so hash
     * values differ.
     */
    @Override public int hashCode() { return Long.hashCode(m_45588_()); }
    @Override public String toString() { return "[" + f_45578_ + ", " + f_45579_ + "]"; }
}
