// Stand-in for the host API net.minecraft.world.phys.HitResult: only what the mod calls.
package net.minecraft.world.phys;

public class HitResult {
}
