// Stand-in for the host API net.minecraft.world.level.chunk.LevelChunk: only what the mod calls.
package net.minecraft.world.level.chunk;

public class LevelChunk {
}
