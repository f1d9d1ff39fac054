// Stand-in for the host API net.minecraft.world.phys.EntityHitResult: only what the mod calls.
package net.minecraft.world.phys;

public class EntityHitResult {
}
