// Stand-in for the host API net.minecraft.world.level.chunk.ChunkGeneratorStructureState: only what the mod calls.
package net.minecraft.world.level.chunk;

import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;

public class ChunkGeneratorStructureState {
    public List<StructurePlacement> m_255260_(Holder<Structure> structure) { return List.of(); }
}
