// Stand-in for the host API net.minecraft.world.phys.shapes.CollisionContext: only what the mod calls.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
}
