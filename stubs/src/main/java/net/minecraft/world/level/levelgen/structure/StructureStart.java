// Stand-in for the host API net.minecraft.world.level.levelgen.structure.StructureStart: only what the mod calls.
package net.minecraft.world.level.levelgen.structure;

import java.util.List;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;

/**
 * With no pieces the box is one block at the origin, where the game throws. It is recomputed on
 * each call and never widened for terrain adaptation as the game's is.
 */
public final class StructureStart {
    private final Structure structure;
    private final ChunkPos chunkPos;
    private final int references;
    private final PiecesContainer pieces;

    public StructureStart(Structure structure, ChunkPos chunkPos, int references, PiecesContainer pieces) {
        this.structure = structure;
        this.chunkPos = chunkPos;
        this.references = references;
        this.pieces = pieces;
    }

    public boolean m_73603_() {
        return !pieces.pieces().isEmpty();
    }

    public List<StructurePiece> m_73602_() {
        return pieces.pieces();
    }

    public BoundingBox m_73601_() {
        List<StructurePiece> list = pieces.pieces();
        if (list.isEmpty()) return new BoundingBox(0, 0, 0, 0, 0, 0);
        int x0 = Integer.MAX_VALUE, y0 = Integer.MAX_VALUE, z0 = Integer.MAX_VALUE, x1 = Integer.MIN_VALUE, y1 = Integer.MIN_VALUE, z1 = Integer.MIN_VALUE;
        for (StructurePiece piece : list) {
            BoundingBox b = piece.m_73547_();
            x0 = Math.min(x0, b.m_162395_()); y0 = Math.min(y0, b.m_162396_()); z0 = Math.min(z0, b.m_162398_());
            x1 = Math.max(x1, b.m_162399_()); y1 = Math.max(y1, b.m_162400_()); z1 = Math.max(z1, b.m_162401_());
        }
        return new BoundingBox(x0, y0, z0, x1, y1, z1);
    }

    public ChunkPos m_163625_() {
        return chunkPos;
    }
}
