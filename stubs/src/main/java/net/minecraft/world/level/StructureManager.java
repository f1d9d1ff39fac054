// Stand-in for the host API net.minecraft.world.level.StructureManager: only what the mod calls.
package net.minecraft.world.level;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;

public class StructureManager {
    private final Level level;

    public StructureManager(Level level) { this.level = level; }

    /**
     * Scans every known chunk and, on no match, builds an empty start, where the game returns its
     * shared invalid-start constant.
     */
    public StructureStart m_220524_(BlockPos pos, Structure structure) {
        for (LevelChunk chunk : level.knownChunks()) {
            StructureStart start = chunk.m_213652_(structure);
            if (start != null && start.m_73603_() && start.m_73601_().m_71051_(pos)) return start;
        }
        return new StructureStart(structure, new ChunkPos(pos), 0, new PiecesContainer(List.of()));
    }
}
