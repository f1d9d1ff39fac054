// Stand-in for the host API net.minecraft.server.level.ServerChunkCache: only what the mod calls.
package net.minecraft.server.level;

import com.mojang.datafixers.util.Either;
import java.util.concurrent.CompletableFuture;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.RandomState;

public class ServerChunkCache {
    private final ServerLevel level;
    private final ChunkGenerator generator;
    private final RandomState randomState = new RandomState();
    private final ChunkGeneratorStructureState structureState;

    public ServerChunkCache(ServerLevel level, ChunkGenerator generator) {
        this.level = level; this.generator = generator;
        structureState = new ChunkGeneratorStructureState(level.m_9598_(), generator.m_62218_());
    }

    public ChunkGenerator m_8481_() { return generator; }
    public RandomState m_214994_() { return randomState; }
    public ChunkGeneratorStructureState m_255415_() { return structureState; }

    public LevelChunk m_7131_(int x, int z) { return level.m_7232_(x, z) ? level.m_6325_(x, z) : null; }

    /**
     * Tickets are ignored here; the game's keep the chunks around the position loaded.
     */
    public <T> void m_8387_(TicketType<T> type, ChunkPos pos, int distance, T value) {}
    public <T> void m_8438_(TicketType<T> type, ChunkPos pos, int distance, T value) {}

    /**
     * The future is complete at once here; the game's may finish on a later tick.
     */
    public CompletableFuture<Either<ChunkAccess, ChunkHolder.ChunkLoadingFailure>> m_8431_(int x, int z, ChunkStatus status, boolean load) {
        ChunkAccess chunk = level.m_6522_(x, z, status, load);
        return CompletableFuture.completedFuture(chunk != null ? Either.left(chunk) : Either.right(new ChunkHolder.ChunkLoadingFailure() {}));
    }
}
