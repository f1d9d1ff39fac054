// Stand-in for the host API net.minecraft.world.level.levelgen.structure.StructureSet: what the stand-in's structure
// placement reads of a loaded set (its structures, tried in order, and their placement).
package net.minecraft.world.level.levelgen.structure;

import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;

public record StructureSet(List<Holder<Structure>> structures, StructurePlacement placement) {
}
