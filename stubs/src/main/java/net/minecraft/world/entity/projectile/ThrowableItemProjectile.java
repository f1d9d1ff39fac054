// Stand-in for the host API net.minecraft.world.entity.projectile.ThrowableItemProjectile: only what the mod calls.
package net.minecraft.world.entity.projectile;

public class ThrowableItemProjectile {
}
