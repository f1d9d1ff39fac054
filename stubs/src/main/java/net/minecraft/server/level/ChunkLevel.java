// Stand-in for the host API net.minecraft.server.level.ChunkLevel: only what the mod calls.
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.ChunkStatus;

public class ChunkLevel {
    public static int m_287141_(ChunkStatus status) { return 33 + status.distanceToFull(); }
}
