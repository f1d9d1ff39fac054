// Stand-in for the host API net.minecraft.core.Direction: only what the mod calls.
package net.minecraft.core;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;
import java.util.function.Predicate;

public enum Direction {
    DOWN(0, 1, -1, Axis.Y, 0, -1, 0),
    UP(1, 0, -1, Axis.Y, 0, 1, 0),
    NORTH(2, 3, 2, Axis.Z, 0, 0, -1),
    SOUTH(3, 2, 0, Axis.Z, 0, 0, 1),
    WEST(4, 5, 1, Axis.X, -1, 0, 0),
    EAST(5, 4, 3, Axis.X, 1, 0, 0);

    private static final Direction[] BY_2D = {SOUTH, WEST, NORTH, EAST};
    private final int data3d, oppositeIndex, data2d;
    private final Axis axis;
    private final Vec3i normal;

    Direction(int data3d, int oppositeIndex, int data2d, Axis axis, int sx, int sy, int sz) {
        this.data3d = data3d; this.oppositeIndex = oppositeIndex; this.data2d = data2d;
        this.axis = axis; this.normal = new Vec3i(sx, sy, sz);
    }

    public Axis m_122434_() { return axis; }
    public Direction m_122424_() { return values()[oppositeIndex]; }
    /**
     * For UP and DOWN this returns the direction itself, and the counter-clockwise turn below does
     * the same. The game's versions throw IllegalStateException for those two.
     */
    public Direction m_122427_() {
        return axis == Axis.Y ? this : BY_2D[(data2d + 1) & 3];
    }
    public Direction m_122428_() {
        return axis == Axis.Y ? this : BY_2D[(data2d + 3) & 3];
    }
    public int m_122429_() { return normal.m_123341_(); }
    public int m_122430_() { return normal.m_123342_(); }
    public int m_122431_() { return normal.m_123343_(); }
    public float m_122435_() { return (data2d & 3) * 90; }
    public String m_122433_() { return name().toLowerCase(Locale.ROOT); }

    public static Direction m_122407_(int v) { return BY_2D[Math.abs(v % 4)]; }

    @Override public String toString() { return m_122433_(); }

    public enum Axis implements Predicate<Direction> {
        X, Y, Z;
        @Override public boolean test(Direction d) { return d != null && d.m_122434_() == this; }
    }

    public enum Plane implements Iterable<Direction>, Predicate<Direction> {
        HORIZONTAL(NORTH, EAST, SOUTH, WEST), VERTICAL(UP, DOWN);
        private final Direction[] faces;
        Plane(Direction... faces) { this.faces = faces; }
        @Override public Iterator<Direction> iterator() { return Arrays.asList(faces).iterator(); }
        @Override public boolean test(Direction d) { return d != null && Arrays.asList(faces).contains(d); }
    }
}
