// Stand-in for the host API net.minecraft.server.level.ServerChunkCache: only what the mod calls.
package net.minecraft.server.level;

import com.mojang.datafixers.util.Either;
import java.util.HashMap;
import java.util.Map;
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
    private final ChunkGeneratorStructureState structureState = new ChunkGeneratorStructureState();
    private final Map<TicketType<?>, Map<ChunkPos, Integer>> tickets = new HashMap<>();

    public ServerChunkCache(ServerLevel level, ChunkGenerator generator) { this.level = level; this.generator = generator; }

    public ChunkGenerator m_8481_() { return generator; }
    public RandomState m_214994_() { return randomState; }
    public ChunkGeneratorStructureState m_255415_() { return structureState; }

    public LevelChunk m_7131_(int x, int z) { return level.m_6325_(x, z); }

    public <T> void m_8387_(TicketType<T> type, ChunkPos pos, int distance, T value) { tickets.computeIfAbsent(type, t -> new HashMap<>()).merge(pos, 1, Integer::sum); }
    public <T> void m_8438_(TicketType<T> type, ChunkPos pos, int distance, T value) {
        Map<ChunkPos, Integer> held = tickets.get(type);
        if (held != null) held.computeIfPresent(pos, (p, n) -> n > 1 ? n - 1 : null);
    }

    public CompletableFuture<Either<ChunkAccess, ChunkHolder.ChunkLoadingFailure>> m_8431_(int x, int z, ChunkStatus status, boolean load) {
        return CompletableFuture.completedFuture(Either.left(level.m_6522_(x, z, status, load)));
    }
}
