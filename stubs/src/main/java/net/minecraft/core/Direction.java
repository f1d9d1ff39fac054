// Stand-in for the host API net.minecraft.core.Direction: only what the mod calls.
package net.minecraft.core;

public class Direction {
    public static class Plane {
    }
}
