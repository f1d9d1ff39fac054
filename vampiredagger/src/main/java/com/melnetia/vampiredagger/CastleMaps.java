/*
 * Finds a castle structure near a villager and turns its position into an explorer map. search
 * builds a list of candidate chunks sorted nearest first and registers a Search for the level. The
 * end-phase server tick then loads one candidate chunk at a time under a ticket, checks it for a
 * structure start, and completes the search's future with the position or with null. Found
 * positions are cached per level so later searches and offers answer at once, while DRAINING holds
 * a chunk load still running after its search ended. Server stop clears all state for that server.
 */
package com.melnetia.vampiredagger;

import com.mojang.datafixers.util.Either;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeoutException;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ChunkHolder;
import net.minecraft.server.level.ChunkLevel;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.TicketType;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;
import net.minecraft.world.level.saveddata.maps.MapDecoration;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.event.village.VillagerTradesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vampiredagger")
public final class CastleMaps {
    /**
     * Both budgets are in nanoseconds because they are compared against System.nanoTime:
     * 180_000_000_000 ns is 180 seconds for a whole search, and CHUNK_TIMEOUT is 30 seconds for
     * one unfinished chunk load.
     */
    static final long SEARCH_TIMEOUT = 180_000_000_000L;
    static final long CHUNK_TIMEOUT = 30_000_000_000L;
    /**
     * Holds chunk loads that were still unfinished when their search was released. search refuses
     * to start on that level until the entry is done, and each tick drops finished entries.
     */
    private static final Map<ServerLevel, CompletableFuture<?>> DRAINING = new HashMap<>();

    /**
     * Holds at most one running search per level; a second call for the same level joins it
     * through subscriber instead of starting another.
     */
    private static final Map<ServerLevel, Search> ACTIVE = new HashMap<>();
    /**
     * Cached castle position per level; once set, search and offer answer from it without loading
     * chunks until the server stops.
     */
    private static final Map<ServerLevel, BlockPos> FOUND = new HashMap<>();
    /**
     * Ticket keyed by the candidate chunk's position, ordered by m_45588_, that holds the chunk
     * while its load is pending.
     */
    private static final TicketType<ChunkPos> TICKET = TicketType.m_9462_(
            "vampirearsenal_map", Comparator.comparingLong(ChunkPos::m_45588_));
    private static final int TICKET_DISTANCE = 33 - ChunkLevel.m_287141_(ChunkStatus.f_62315_);
    private static final ResourceKey<Structure> CASTLE = ResourceKey.m_135785_(
            Registries.f_256944_, new ResourceLocation("vampirearsenal", "dracula_castle"));

    /**
     * State of one level's search: the remaining candidates nearest first, the chunk being loaded
     * with its future and per-chunk deadline, and the result future shared by every caller.
     */
    static final class Search {
        final Structure structure;
        final ArrayDeque<ChunkPos> candidates;
        final CompletableFuture<BlockPos> result = new CompletableFuture<>();
        CompletableFuture<Either<ChunkAccess, ChunkHolder.ChunkLoadingFailure>> pending;
        ChunkPos chunk;
        final long deadline;
        long chunkDeadline;

        Search(Structure structure, List<ChunkPos> candidates, long now) {
            this.structure = structure;
            this.candidates = new ArrayDeque<>(candidates);
            this.deadline = now + SEARCH_TIMEOUT;
        }

        /**
         * Each caller gets a dependent future, so completing or failing result reaches all of
         * them, while cancelling one returned copy leaves result untouched.
         */
        CompletableFuture<BlockPos> subscriber() {
            return result.thenApply(found -> found);
        }

        /**
         * True once the whole-search deadline has passed, or when a chunk load is past its
         * 30-second deadline and still not done; a load that has finished is never treated as
         * expired, even if it was late.
         */
        boolean expired(long now) {
            return now >= this.deadline
                    || (pending != null && now >= chunkDeadline && !pending.isDone());
        }
    }

    /**
     * Creates the map at the castle's x and z and adds a MANSION-type decoration with the id
     * dracula_castle. It then names the stack from a translation key and writes the castle as a
     * packed long under Castle, plus the dimension id string under CastleDimension.
     */
    public static ItemStack create(ServerLevel level, BlockPos castle) {
        ItemStack map = MapItem.m_42886_(level, castle.m_123341_(),
                castle.m_123343_(), (byte) 2, true, true);
        MapItem.m_42850_(level, map);
        MapItemSavedData.m_77925_(map, castle, "dracula_castle",
                MapDecoration.Type.MANSION);
        map.m_41714_(Component.m_237115_("item.vampiredagger.castle_explorer_map"));
        map.m_41784_().m_128356_("Castle", castle.m_121878_());
        map.m_41783_().m_128359_("CastleDimension",
                level.m_46472_().m_135782_().toString());
        return map;
    }

    /**
     * Resolves in one of five ways: null at once outside NightTravel.NIGHT, the cached position, a
     * failed TimeoutException future while a released chunk is still loading, a join onto the
     * running search, or a new Search whose result comes from later ticks.
     */
    public static CompletableFuture<BlockPos> search(ServerLevel level, BlockPos origin) {
        long now = System.nanoTime();
        if (!level.m_46472_().equals(NightTravel.NIGHT)) {
            return CompletableFuture.completedFuture(null);
        }

        BlockPos found = FOUND.get(level);
        if (found != null) {
            return CompletableFuture.completedFuture(found);
        }

        CompletableFuture<?> draining = DRAINING.get(level);
        if (draining != null) {
            if (!draining.isDone()) {
                return CompletableFuture.failedFuture(
                        new TimeoutException("Previous castle chunk is still finishing"));
            }
            // The previous load has finished, so its entry is dropped and a fresh search may be
            // built below.
            DRAINING.remove(level);
        }

        Search existing = ACTIVE.get(level);
        if (existing != null) {
            return existing.subscriber();
        }

        Registry<Structure> registry = level.m_9598_()
                .m_175515_(Registries.f_256944_);
        Holder.Reference<Structure> holder = registry.m_246971_(CASTLE);
        HashSet<ChunkPos> positions = new HashSet<>();
        ChunkPos center = new ChunkPos(origin);

        // Each random-spread placement contributes a 25 by 25 grid of region offsets from -12 to
        // 12, scaled by m_205003_ and mapped through m_227008_ with level.m_7328_() to a chunk;
        // the HashSet removes duplicates. Other placement types add nothing, and an empty list
        // ends the search with null on its first tick.
        for (StructurePlacement placement : level.m_7726_().m_255415_()
                .m_255260_(holder)) {
            if (!(placement instanceof RandomSpreadStructurePlacement random)) {
                continue;
            }
            for (int x = -12; x <= 12; x++) {
                for (int z = -12; z <= 12; z++) {
                    positions.add(random.m_227008_(level.m_7328_(),
                            center.f_45578_ + x * random.m_205003_(),
                            center.f_45579_ + z * random.m_205003_()));
                }
            }
        }

        // Scores each candidate by squared chunk distance from the origin chunk: with the origin
        // in chunk (0,0), candidate (3,4) scores 25 and loads before (6,0) at 36.
        List<ChunkPos> sorted = new ArrayList<>(positions);
        sorted.sort(Comparator.comparingDouble(candidate -> Math.pow(
                candidate.f_45578_ - center.f_45578_, 2)
                + Math.pow(candidate.f_45579_ - center.f_45579_, 2)));
        Search search = new Search(holder.m_203334_(), sorted, now);
        ACTIVE.put(level, search);
        return search.subscriber();
    }

    @SubscribeEvent
    public static void tick(TickEvent.ServerTickEvent event) {
        // Only the END phase runs, so each search advances once per server tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        tickSearches(event.getServer(), System.nanoTime());
    }

    /**
     * Gives back the chunk ticket with the same arguments used to add it, then clears pending. A
     * load still running is parked in DRAINING so new searches on that level wait for it. Nothing
     * happens when no chunk is pending.
     */
    private static void release(ServerLevel level, Search search) {
        if (search.pending != null) {
            if (!search.pending.isDone()) {
                DRAINING.put(level, search.pending);
            }
            level.m_7726_().m_8438_(
                    TICKET, search.chunk, TICKET_DISTANCE, search.chunk);
            search.pending = null;
        }
    }

    /**
     * Frees the chunk before failing result, so every subscriber sees a TimeoutException; callers
     * remove the search from ACTIVE themselves.
     */
    static void timeout(ServerLevel level, Search search) {
        release(level, search);
        search.result.completeExceptionally(new TimeoutException(
                "Castle map search exceeded its time budget"));
    }

    /**
     * For each level of this server, a tick checks at most one finished chunk load and starts at
     * most one new load. A hit completes the search. A miss falls through in the same tick to the
     * next candidate, and an empty candidate list ends the search with null.
     */
    private static void tickSearches(MinecraftServer server, long now) {
        DRAINING.entrySet().removeIf(entry ->
                entry.getKey().m_7654_() == server && entry.getValue().isDone());

        // Iterates over a copy because searches are removed from ACTIVE inside the loop.
        for (var entry : new ArrayList<>(ACTIVE.entrySet())) {
            ServerLevel level = entry.getKey();
            if (level.m_7654_() != server) {
                continue;
            }

            Search search = entry.getValue();
            if (search.expired(now)) {
                ACTIVE.remove(level);
                timeout(level, search);
                continue;
            }

            if (search.pending != null) {
                if (!search.pending.isDone()) {
                    continue;
                }

                // A load that threw or was cancelled counts as an empty result, so that candidate
                // is skipped rather than ending the search.
                var result = !search.pending.isCompletedExceptionally()
                        && !search.pending.isCancelled() ? search.pending.getNow(null)
                        : null;
                release(level, search);

                // A loading failure on the right side of the Either also yields no chunk and is
                // treated as a miss.
                ChunkAccess chunk = result == null ? null : result.left().orElse(null);
                StructureStart start = chunk == null
                        ? null : chunk.m_213652_(search.structure);
                // Fall back to the castle registered under the older namespace
                if (chunk != null && (start == null || !start.m_73603_())) {
                    Structure legacy = level.m_9598_()
                            .m_175515_(Registries.f_256944_)
                            .m_7745_(new ResourceLocation(
                                    "vampiredagger", "dracula_castle"));
                    if (legacy != null) {
                        start = chunk.m_213652_(legacy);
                    }
                }

                // The target cached in FOUND is derived from the start's m_163625_ and m_73601_,
                // so every later map made for this level points there.
                if (start != null && start.m_73603_()) {
                    BlockPos target = start.m_163625_()
                            .m_151394_(start.m_73601_().m_162396_());
                    FOUND.put(level, target);
                    ACTIVE.remove(level);
                    search.result.complete(target);
                    continue;
                }
            }

            if (search.candidates.isEmpty()) {
                ACTIVE.remove(level);
                search.result.complete(null);
                continue;
            }

            // Takes the next nearest candidate and resets the per-chunk deadline for it.
            search.chunk = search.candidates.removeFirst();
            search.chunkDeadline = now + CHUNK_TIMEOUT;
            level.m_7726_().m_8387_(
                    TICKET, search.chunk, TICKET_DISTANCE, search.chunk);
            ChunkPos candidate = search.chunk;
            // The chunk request is issued inside supplyAsync and returns its own future;
            // thenCompose flattens the two so pending completes only when the chunk itself is
            // ready.
            search.pending = CompletableFuture.supplyAsync(() -> level
                            .m_7726_()
                            .m_8431_(candidate.f_45578_, candidate.f_45579_,
                                    ChunkStatus.f_62315_, true))
                    .thenCompose(future -> future);
        }
    }

    /**
     * No offer exists until some search has cached a castle for this level. After that, each offer
     * trades 16 of one item plus one of another for a fresh map, with 4 uses, 10 experience and a
     * 0.05 price multiplier.
     */
    public static MerchantOffer offer(ServerLevel level, BlockPos origin) {
        BlockPos castle = FOUND.get(level);
        if (castle == null) {
            return null;
        }
        return new MerchantOffer(new ItemStack(Items.f_42616_, 16),
                new ItemStack(Items.f_42522_), create(level, castle),
                4, 10, 0.05F);
    }

    @SubscribeEvent
    public static void trades(VillagerTradesEvent event) {
        // Adds a listing to the level-2 trades of this one profession. Each roll starts or joins a
        // search near the villager, but it only returns an offer if a castle is already cached.
        // Early rolls therefore give null, and later rolls give a map once the tick loop has found
        // the castle.
        if (event.getType() == VillagerProfession.f_35588_) {
            event.getTrades().get(2).add((trader, random) -> {
                Level level = trader.m_9236_();
                if (level instanceof ServerLevel server) {
                    search(server, trader.m_20183_());
                    return offer(server, trader.m_20183_());
                }
                return null;
            });
        }
    }

    @SubscribeEvent
    public static void stopped(ServerStoppedEvent event) {
        // For this server's searches only: frees the chunk and cancels result so waiting callers
        // stop; entries of other servers stay.
        ACTIVE.entrySet().removeIf(entry -> {
            if (entry.getKey().m_7654_() != event.getServer()) {
                return false;
            }
            release(entry.getKey(), entry.getValue());
            entry.getValue().result.cancel(false);
            return true;
        });
        // Drops the cache and drain entries so that a later server start on these levels begins
        // searching from scratch.
        FOUND.keySet().removeIf(level -> level.m_7654_() == event.getServer());
        DRAINING.keySet().removeIf(level -> level.m_7654_() == event.getServer());
    }
}
