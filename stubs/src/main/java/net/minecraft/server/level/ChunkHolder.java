// Stand-in for the host API net.minecraft.server.level.ChunkHolder: only what the mod calls.
package net.minecraft.server.level;

public class ChunkHolder {
    public interface ChunkLoadingFailure {
    }
}
