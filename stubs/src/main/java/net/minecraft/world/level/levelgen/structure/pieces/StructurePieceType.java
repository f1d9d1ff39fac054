// Stand-in for the host API net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType: only what the mod calls.
package net.minecraft.world.level.levelgen.structure.pieces;

public class StructurePieceType {
}
