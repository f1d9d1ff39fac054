// Stand-in for the host API net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer: only what the mod calls.
package net.minecraft.world.level.levelgen.structure.pieces;

import java.util.List;
import net.minecraft.world.level.levelgen.structure.StructurePiece;

public final class PiecesContainer {
    private final List<StructurePiece> pieces;

    public PiecesContainer(List<? extends StructurePiece> pieces) {
        this.pieces = List.copyOf(pieces);
    }

    public List<StructurePiece> pieces() {
        return pieces;
    }
}
