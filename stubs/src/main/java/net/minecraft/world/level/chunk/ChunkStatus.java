// Stand-in for the host API net.minecraft.world.level.chunk.ChunkStatus: only what the mod calls.
package net.minecraft.world.level.chunk;

/**
 * Only three of the game's chunk statuses exist here, each with a fixed name and distance.
 */
public class ChunkStatus {
    public static final ChunkStatus f_62315_ = new ChunkStatus("structure_starts", 11);
    public static final ChunkStatus f_62316_ = new ChunkStatus("structure_references", 10);
    public static final ChunkStatus f_62326_ = new ChunkStatus("full", 0);

    private final String name;
    private final int distance;

    private ChunkStatus(String name, int distance) { this.name = name; this.distance = distance; }

    public int distanceToFull() { return distance; }
    @Override public String toString() { return name; }
}
