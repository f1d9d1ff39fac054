// Stand-in for the host API net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext: only what the mod calls.
package net.minecraft.world.level.levelgen.structure.pieces;

import net.minecraft.server.level.ServerLevel;

public final class StructurePieceSerializationContext {
    private StructurePieceSerializationContext() {
    }

    public static StructurePieceSerializationContext m_192770_(ServerLevel level) {
        return new StructurePieceSerializationContext();
    }
}
