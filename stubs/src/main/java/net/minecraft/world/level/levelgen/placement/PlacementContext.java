// Stand-in for the host API net.minecraft.world.level.levelgen.placement.PlacementContext: only what the mod calls.
package net.minecraft.world.level.levelgen.placement;

public class PlacementContext {
}
