// Stand-in for the host API net.minecraft.server.level.ChunkLevel: only what the mod calls.
package net.minecraft.server.level;

public class ChunkLevel {
}
