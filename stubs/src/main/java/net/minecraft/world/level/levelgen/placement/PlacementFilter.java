// Stand-in for the host API net.minecraft.world.level.levelgen.placement.PlacementFilter: only what the mod calls.
package net.minecraft.world.level.levelgen.placement;

public class PlacementFilter {
}
