// Stand-in for the host API net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement: only what the mod calls.
package net.minecraft.world.level.levelgen.structure.placement;

public class RandomSpreadStructurePlacement {
}
