// Stand-in for the host API net.minecraft.world.level.levelgen.structure.placement.StructurePlacement: only what the mod calls.
package net.minecraft.world.level.levelgen.structure.placement;

public abstract class StructurePlacement {
}
