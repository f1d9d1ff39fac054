// Stand-in for the host API net.minecraft.core.Vec3i: only what the mod calls.
package net.minecraft.core;

public class Vec3i {
}
