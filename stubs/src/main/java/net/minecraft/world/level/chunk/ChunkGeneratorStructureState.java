// Stand-in for the host API net.minecraft.world.level.chunk.ChunkGeneratorStructureState: only what the mod calls.
package net.minecraft.world.level.chunk;

public class ChunkGeneratorStructureState {
}
