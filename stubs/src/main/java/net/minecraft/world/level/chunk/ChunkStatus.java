// Stand-in for the host API net.minecraft.world.level.chunk.ChunkStatus: only what the mod calls.
package net.minecraft.world.level.chunk;

public class ChunkStatus {
}
