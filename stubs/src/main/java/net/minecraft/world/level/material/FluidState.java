// Stand-in for the host API net.minecraft.world.level.material.FluidState: only what the mod calls.
package net.minecraft.world.level.material;

public class FluidState {
}
