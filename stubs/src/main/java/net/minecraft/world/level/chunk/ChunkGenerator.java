// Stand-in for the host API net.minecraft.world.level.chunk.ChunkGenerator: only what the mod calls.
package net.minecraft.world.level.chunk;

public class ChunkGenerator {
}
