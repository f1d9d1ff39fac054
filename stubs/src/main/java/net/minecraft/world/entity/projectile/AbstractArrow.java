// Stand-in for the host API net.minecraft.world.entity.projectile.AbstractArrow: only what the mod calls.
package net.minecraft.world.entity.projectile;

public class AbstractArrow {
}
