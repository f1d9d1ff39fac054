/*
 * Replaces the executor of the existing locate structure and locate biome argument nodes so that
 * ids in the vampiredagger or vampirearsenal namespaces run a search spread over server ticks, and
 * registers a locate cancel subcommand. Starting a search resolves the query to registry holders
 * and stores a StructureJob or BiomeJob in ACTIVE, keyed by the caller. A StructureJob loads
 * queued candidate chunks one at a time under a ticket, and a BiomeJob samples the biome source on
 * square rings. The tick handler checks, polls and advances jobs, allows only one chunk load in
 * flight across all jobs including released loads still draining, and drops finished jobs. The
 * stop handler releases everything.
 */
package com.melnetia.vampiredagger;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.datafixers.util.Either;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ChunkHolder;
import net.minecraft.server.level.ChunkLevel;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.TicketType;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vampiredagger")
public final class ArsenalLocate {
    /**
     * Search radius in chunks for structure candidates; a candidate farther than this
     * straight-line distance from the origin chunk is dropped.
     */
    static final int RANGE_CHUNKS = 1024;
    /**
     * Number of completed chunk loads after which a structure job stops with the limit message.
     */
    static final int MAX_CHUNKS = 1024;
    /**
     * Cap on concurrent jobs; a caller who already owns a job may still replace it when the cap is
     * reached.
     */
    static final int MAX_JOBS = 4;
    /**
     * 180 seconds in nanoseconds, added to System.nanoTime when each job is created to give its
     * deadline.
     */
    private static final long TIME_LIMIT = 180_000_000_000L;
    /**
     * Ticket type keyed by ChunkPos, used to keep a candidate chunk loaded while its future is
     * pending.
     */
    private static final TicketType<ChunkPos> TICKET =
        TicketType.m_9462_("vampirearsenal_locate", Comparator.comparingLong(ChunkPos::m_45588_));
    // Ticket level that keeps a chunk loaded up to the structure-starts status
    private static final int DISTANCE = 33 - ChunkLevel.m_287141_(ChunkStatus.f_62315_);
    /**
     * Running jobs keyed by owner string; the insertion order keeps the tick's round-robin
     * rotation stable.
     */
    private static final Map<String, Job> ACTIVE = new LinkedHashMap<>();
    /**
     * Per-owner game time before which a new start is refused; start sets it 40 ticks ahead and
     * tick prunes entries that have passed.
     */
    private static final Map<String, Long> READY = new HashMap<>();
    // Released chunk loads that are still running; new loads wait until these finish or expire
    private record Draining(CompletableFuture<?> future, long until) {}
    /**
     * A non-empty list marks the loader as busy, so no job requests a chunk.
     */
    private static final List<Draining> DRAINING = new ArrayList<>();
    /**
     * Bumped each tick that has jobs to rotate which job goes first; floorMod keeps the offset in
     * range even after the int wraps.
     */
    private static int roundRobin;

    private ArsenalLocate() {}

    @SubscribeEvent
    public static void commands(RegisterCommandsEvent e) {
        // If no locate literal exists the method returns here, so the cancel subcommand is not
        // registered either.
        CommandNode<CommandSourceStack> root = e.getDispatcher().getRoot().getChild("locate");
        if (root == null) return;
        for (String kind : List.of("structure", "biome")) {
            CommandNode<CommandSourceStack> parent = root.getChild(kind);
            if (parent == null) continue;
            CommandNode<CommandSourceStack> leaf = parent.getChild(kind);
            if (leaf == null || leaf.getCommand() == null) continue;
            Command<CommandSourceStack> original = leaf.getCommand();
            // The rebuilt node has the leaf's name, and Brigadier merges a same-named child into
            // the existing node, so this swaps in the wrapping executor while keeping the
            // argument.
            ArgumentBuilder<CommandSourceStack, ? extends ArgumentBuilder<CommandSourceStack, ?>> builder = leaf.createBuilder();
            builder.executes(c -> {
                // Raw text of the last parsed node, so "/locate structure #vampiredagger:foo"
                // yields "#vampiredagger:foo"; other namespaces fall through to the original
                // executor.
                String raw = c.getNodes().get(c.getNodes().size() - 1).getRange().get(c.getInput());
                return modQuery(raw)
                    ? start(c.getSource(), kind, raw)
                    : original.run(c);
            });
            parent.addChild(builder.build());
        }
        // Returns 1 when a job was removed and 0 when the caller had none.
        e.getDispatcher().register(Commands.m_82127_("locate")
            .then(Commands.m_82127_("cancel").requires(s -> s.m_6761_(2)).executes(c -> {
                boolean stopped = cancel(c.getSource());
                tell(c.getSource(), stopped ? "locate.vampiredagger.canceled" : "locate.vampiredagger.idle");
                return stopped ? 1 : 0;
            })));
    }

    /**
     * tryParse gives null for malformed text, which returns false so the original command reports
     * the error.
     */
    static boolean modQuery(String raw) {
        ResourceLocation id = ResourceLocation.m_135820_(raw.startsWith("#") ? raw.substring(1) : raw);
        return id != null && (id.m_135827_().equals("vampiredagger") || id.m_135827_().equals("vampirearsenal"));
    }

    /**
     * Entity sources key by UUID; other sources share one key per dimension, so console and
     * command blocks in the same dimension share one job slot.
     */
    private static String owner(CommandSourceStack s) {
        return s.m_81373_() == null ? "console@" + s.m_81372_().m_46472_().m_135782_() : s.m_81373_().m_20148_().toString();
    }

    private static void tell(CommandSourceStack s, String key, Object... args) {
        s.m_288197_(() -> Component.m_237110_(key, args).m_130940_(ChatFormatting.GRAY), false);
    }

    /**
     * Gold start text followed by a red button that runs /locate cancel, with a hover hint.
     */
    static Component startedMessage(String query) {
        MutableComponent cancel = Component.m_237115_("locate.vampiredagger.cancel_button")
            .m_130940_(ChatFormatting.RED)
            .m_130938_(style -> style
                .m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/locate cancel"))
                .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_, Component.m_237115_("locate.vampiredagger.cancel_hint"))));
        return Component.m_237110_("locate.vampiredagger.started", query)
            .m_130940_(ChatFormatting.GOLD)
            .m_130946_(" ")
            .m_7220_(cancel);
    }

    // Maps a "vampiredagger" id to its "vampirearsenal" twin when that one is registered
    static <T> ResourceLocation canonical(Registry<T> registry, ResourceLocation id) {
        // For example vampiredagger:foo becomes vampirearsenal:foo only if that id is registered;
        // any other namespace is returned unchanged.
        ResourceLocation publicId = new ResourceLocation("vampirearsenal", id.m_135815_());
        return id.m_135827_().equals("vampiredagger") && registry.m_7804_(publicId) ? publicId : id;
    }

    /**
     * A tag resolves to all its members and a plain id to at most one holder; an unparseable id,
     * unknown tag or unknown id gives an empty list.
     */
    private static <T> List<Holder<T>> resolve(Registry<T> registry, ResourceKey<? extends Registry<T>> type, String raw) {
        boolean tag = raw.startsWith("#");
        ResourceLocation id = ResourceLocation.m_135820_(tag ? raw.substring(1) : raw);
        if (id == null) return List.of();
        List<Holder<T>> values = tag
            ? registry.m_203431_(TagKey.m_203882_(type, id)).map(t -> t.m_203614_().toList()).orElse(List.of())
            : registry.m_203636_(ResourceKey.m_135785_(type, canonical(registry, id))).map(h -> List.<Holder<T>>of(h)).orElse(List.of());
        // Each member is mapped through canonical and keyed by the resulting id, so a tag holding
        // both twins yields one entry, in first-seen order.
        LinkedHashMap<ResourceLocation, Holder<T>> unique = new LinkedHashMap<>();
        for (Holder<T> h : values) {
            ResourceLocation key = registry.m_7981_(h.m_203334_());
            ResourceLocation next = canonical(registry, key);
            registry.m_203636_(ResourceKey.m_135785_(type, next)).ifPresent(v -> unique.put(next, v));
        }
        return List.copyOf(unique.values());
    }

    /**
     * Keeps only structures whose allowed biomes intersect those the dimension's biome source can
     * produce, so impossible targets are reported unavailable at once.
     */
    static List<Holder<Structure>> eligible(ServerLevel level, String raw) {
        Set<Holder<Biome>> possible = level.m_7726_().m_8481_().m_62218_().m_207840_();
        return resolve(level.m_9598_().m_175515_(Registries.f_256944_), Registries.f_256944_, raw).stream()
            .filter(h -> h.m_203334_().m_226559_().m_203614_().anyMatch(possible::contains))
            .toList();
    }

    /**
     * Only random-spread placements contribute; a target with no such placement yields no
     * candidates and start reports it unavailable.
     */
    static List<ChunkPos> candidates(ServerLevel level, BlockPos origin, List<Holder<Structure>> targets) {
        ChunkGeneratorStructureState state = level.m_7726_().m_255415_();
        HashSet<RandomSpreadStructurePlacement> placements = new HashSet<>();
        for (Holder<Structure> h : targets) {
            for (StructurePlacement p : state.m_255260_(h)) {
                if (p instanceof RandomSpreadStructurePlacement spread) placements.add(spread);
            }
        }
        ChunkPos center = new ChunkPos(origin);
        HashSet<ChunkPos> found = new HashSet<>();
        for (RandomSpreadStructurePlacement p : placements) {
            // Grid cells needed to span RANGE_CHUNKS at this spacing, plus one, capped at 40:
            // spacing 32 gives 1055/32+1 = 33, spacing 16 gives 65 capped to 40, reaching only 640
            // chunks.
            int radius = Math.min(40, (RANGE_CHUNKS + p.m_205003_() - 1) / p.m_205003_() + 1);
            for (int x = -radius; x <= radius; ++x) {
                for (int z = -radius; z <= radius; ++z) {
                    // Asks the placement, with the level seed, for the structure chunk of the grid
                    // cell holding this offset chunk.
                    ChunkPos q = p.m_227008_(level.m_7328_(), center.f_45578_ + x * p.m_205003_(), center.f_45579_ + z * p.m_205003_());
                    // Long math keeps the squared sums from overflowing int.
                    long dx = (long) q.f_45578_ - center.f_45578_;
                    long dz = (long) q.f_45579_ - center.f_45579_;
                    // Keeps chunks inside the range circle whose middle block position at height
                    // 64 lies within the world border.
                    if (dx * dx + dz * dz <= (long) RANGE_CHUNKS * RANGE_CHUNKS && level.m_6857_().m_61937_(q.m_151394_(64))) found.add(q);
                }
            }
        }
        ArrayList<ChunkPos> sorted = new ArrayList<>(found);
        // The HashSet already merged chunks produced by several placements; sorting puts the
        // nearest first.
        sorted.sort(Comparator.comparingDouble(q -> distance(q, center)));
        return sorted;
    }

    /**
     * Squared distance is enough for ordering, so no square root is taken.
     */
    private static double distance(ChunkPos a, ChunkPos b) {
        return Math.pow((long) a.f_45578_ - b.f_45578_, 2) + Math.pow((long) a.f_45579_ - b.f_45579_, 2);
    }

    /**
     * The permission and cooldown are checked before the query is resolved, and capacity only
     * after, so an unavailable query is reported even when all slots are busy; each refusal
     * returns 0.
     */
    static int start(CommandSourceStack source, String kind, String raw) {
        if (!source.m_6761_(2)) return 0;
        ServerLevel level = source.m_81372_();
        String key = owner(source);
        // Uses the overworld's game time, as tick does, so the cooldown holds across dimensions.
        long now = level.m_7654_().m_129783_().m_46467_();
        if (READY.getOrDefault(key, 0L) > now) { tell(source, "locate.vampiredagger.wait"); return 0; }
        Job job;
        if (kind.equals("structure")) {
            List<Holder<Structure>> targets = eligible(level, raw);
            if (targets.isEmpty()) { tell(source, "locate.vampiredagger.unavailable", raw); return 0; }
            List<ChunkPos> chunks = candidates(level, BlockPos.m_274446_(source.m_81371_()), targets);
            if (chunks.isEmpty()) { tell(source, "locate.vampiredagger.unavailable", raw); return 0; }
            job = new StructureJob(source, raw, targets, chunks);
        } else {
            Set<Holder<Biome>> possible = level.m_7726_().m_8481_().m_62218_().m_207840_();
            HashSet<Holder<Biome>> targets = new HashSet<>(resolve(level.m_9598_().m_175515_(Registries.f_256952_), Registries.f_256952_, raw));
            // Drops biomes this dimension's biome source can never produce.
            targets.retainAll(possible);
            if (targets.isEmpty()) { tell(source, "locate.vampiredagger.unavailable", raw); return 0; }
            job = new BiomeJob(source, raw, targets);
        }
        // A caller who already owns a job is exempt, since the old job is replaced below.
        if (!ACTIVE.containsKey(key) && ACTIVE.size() >= MAX_JOBS) { tell(source, "locate.vampiredagger.busy"); return 0; }
        // Releases the caller's old job and its ticket before the new one is stored.
        cancel(source);
        READY.put(key, now + 40L);
        ACTIVE.put(key, job);
        source.m_288197_(() -> startedMessage(raw), false);
        return 1;
    }

    static boolean cancel(CommandSourceStack source) {
        Job old = ACTIVE.remove(owner(source));
        if (old == null) return false;
        old.release();
        return true;
    }

    static int activeCount() { return ACTIVE.size(); }
    static boolean active(CommandSourceStack source) { return ACTIVE.containsKey(owner(source)); }

    /**
     * Shared job state: the done flag makes stop and found one-shot, and checked counts completed
     * chunk loads or sampled cells.
     */
    private static abstract class Job {
        final CommandSourceStack source;
        final ServerLevel level;
        final String name;
        final long deadline = System.nanoTime() + TIME_LIMIT;
        final Entity owner;
        final Level ownerLevel;
        boolean done;
        int checked;

        Job(CommandSourceStack source, String name) {
            this.source = source;
            this.level = source.m_81372_();
            this.name = name;
            this.owner = source.m_81373_();
            this.ownerLevel = owner == null ? null : owner.m_9236_();
        }

        /**
         * Jobs without an owner entity always stay valid; an entity owner's job ends once it is
         * removed, dies or moves to another level.
         */
        boolean valid() {
            return owner == null || !owner.m_213877_() && owner.m_6084_() && owner.m_9236_() == ownerLevel;
        }

        void release() {}

        /**
         * Ends the job with a translated message that takes the query text.
         */
        void stop(String key) {
            if (done) return;
            done = true;
            release();
            tell(source, key, name);
        }

        /**
         * Ends the job with the command's success message, using clickable coordinates that
         * suggest a teleport.
         */
        void found(BlockPos pos, String kind) {
            if (done) return;
            done = true;
            release();
            MutableComponent coords = Component.m_237113_("[" + pos.m_123341_() + ", ~, " + pos.m_123343_() + "]").m_130940_(ChatFormatting.GREEN)
                .m_130938_(s -> s.m_131142_(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/tp @s " + pos.m_123341_() + " ~ " + pos.m_123343_())));
            // Horizontal distance from where the command was run: a result at (300, 400) from (0,
            // 0) gives sqrt(90000 + 160000) = 500.
            int distance = (int) Math.sqrt(Math.pow(pos.m_123341_() - source.m_81371_().f_82479_, 2) + Math.pow(pos.m_123343_() - source.m_81371_().f_82481_, 2));
            source.m_288197_(() -> Component.m_237110_("commands.locate." + kind + ".success", name, coords, distance), false);
        }

        /**
         * Action-bar progress for player owners only; other sources see nothing.
         */
        void progress() {
            if (owner instanceof ServerPlayer p) p.m_5661_(Component.m_237110_("locate.vampiredagger.progress", name, checked).m_130940_(ChatFormatting.GOLD), true);
        }
    }

    private static final class StructureJob extends Job {
        final List<Holder<Structure>> targets; final ArrayDeque<ChunkPos> positions;
        CompletableFuture<Either<ChunkAccess, ChunkHolder.ChunkLoadingFailure>> pending; ChunkPos chunk;
        StructureJob(CommandSourceStack s, String raw, List<Holder<Structure>> targets, List<ChunkPos> chunks) {
            super(s, raw); this.targets = targets; positions = new ArrayDeque<>(chunks);
        }
        /**
         * Acts only once the load finishes; an exceptional or cancelled future is treated as a
         * missing chunk, and the ticket is released before the chunk is inspected.
         */
        void poll() {
            if (pending == null || !pending.isDone()) return;
            Either<ChunkAccess, ChunkHolder.ChunkLoadingFailure> loaded = pending.isCompletedExceptionally() || pending.isCancelled() ? null : pending.getNow(null);
            release(); checked++;
            ChunkAccess access = loaded == null ? null : loaded.left().orElse(null);
            if (access != null) for (Holder<Structure> h : targets) {
                StructureStart start = access.m_213652_(h.m_203334_());
                // The first target with a valid start wins; the reported block is in the start's
                // chunk, with height taken from its bounds.
                if (start != null && start.m_73603_()) { found(start.m_163625_().m_151394_(start.m_73601_().m_162396_()), "structure"); return; }
            }
            // Otherwise the next chunk is requested on a later tick by the scheduler.
            if (positions.isEmpty() || checked >= MAX_CHUNKS) stop("locate.vampiredagger.limit");
        }
        /**
         * The ticket is added first so the chunk stays loaded while the future runs; supplyAsync
         * requests the load off the server thread and thenCompose flattens the nested future.
         */
        void request() {
            if (done || pending != null) return;
            if (positions.isEmpty()) { stop("locate.vampiredagger.limit"); return; }
            chunk = positions.removeFirst();
            level.m_7726_().m_8387_(TICKET, chunk, DISTANCE, chunk);
            ChunkPos candidate = chunk;
            pending = CompletableFuture.supplyAsync(() -> level.m_7726_().m_8431_(candidate.f_45578_, candidate.f_45579_, ChunkStatus.f_62315_, true)).thenCompose(f -> f);
        }
        /**
         * Removes the ticket; a load still running is parked in DRAINING for up to 30 seconds,
         * blocking new requests meanwhile.
         */
        @Override void release() {
            if (pending != null) {
                level.m_7726_().m_8438_(TICKET, chunk, DISTANCE, chunk);
                if (!pending.isDone()) DRAINING.add(new Draining(pending, System.nanoTime() + 30_000_000_000L));
                pending = null;
            }
        }
    }

    // Walks square rings outward from the origin, one cell at a time
    static final class Rings {
        /**
         * ring is the current ring radius and index is the position within it.
         */
        final int max; int ring; int index;
        Rings(int max) { this.max = max; }
        /**
         * With max 200 this yields 1 + 4*200*201 = 160801 cells.
         */
        boolean hasNext() { return ring <= max; }
        /**
         * Ring r has 8r cells on four sides of 2r; ring 1 yields (-1,-1), (0,-1), (1,-1), (1,0),
         * (1,1), (0,1), (-1,1), (-1,0).
         */
        int[] next() {
            if (ring == 0) { ring = 1; return new int[]{0, 0}; }
            int side = index / (2 * ring), part = index % (2 * ring);
            int[] result = switch (side) {
                case 0 -> new int[]{-ring + part, -ring};
                case 1 -> new int[]{ring, -ring + part};
                case 2 -> new int[]{ring - part, ring};
                default -> new int[]{-ring, ring - part};
            };
            if (++index >= 8 * ring) { ring++; index = 0; }
            return result;
        }
    }

    private static final class BiomeJob extends Job {
        /**
         * Ring cells are 32 blocks apart, so 200 rings reach 6400 blocks along each axis from the
         * origin.
         */
        final Set<Holder<Biome>> targets; final Rings rings = new Rings(200); final BlockPos origin;
        BiomeJob(CommandSourceStack s, String name, Set<Holder<Biome>> targets) {
            super(s, name); this.targets = targets; origin = BlockPos.m_274446_(s.m_81371_());
        }
        void sample() {
            if (!rings.hasNext()) { stop("locate.vampiredagger.limit"); return; }
            int[] offset = rings.next();
            // The origin's height is kept; only x and z move.
            BlockPos p = origin.m_7918_(offset[0] * 32, 0, offset[1] * 32);
            checked++;
            // A cell outside the world border still counts toward checked but is not sampled.
            if (!level.m_6857_().m_61937_(p)) return;
            // Shifting right by two turns block coordinates into the quarter-resolution
            // coordinates the biome source takes, with the chunk source's climate sampler.
            Holder<Biome> biome = level.m_7726_().m_8481_().m_62218_().m_203407_(p.m_123341_() >> 2, p.m_123342_() >> 2, p.m_123343_() >> 2, level.m_7726_().m_214994_().m_224579_());
            if (targets.contains(biome)) found(p, "biome");
        }
    }

    @SubscribeEvent
    public static void tick(TickEvent.ServerTickEvent e) {
        // Runs once per tick, in the END phase.
        if (e.phase != TickEvent.Phase.END) return;
        MinecraftServer server = e.getServer();
        // Drains are dropped when done or after their 30-second window, even if still running.
        DRAINING.removeIf(d -> d.future().isDone() || System.nanoTime() >= d.until());
        // Works on a snapshot because stop and release change job state mid-loop; jobs of another
        // server are skipped.
        ArrayList<Job> jobs = new ArrayList<>(ACTIVE.values());
        for (Job job : jobs) if (job.level.m_7654_() == server) {
            // An invalid owner ends the job silently, with no message.
            if (!job.valid()) { job.done = true; job.release(); continue; }
            if (System.nanoTime() >= job.deadline) { job.stop("locate.vampiredagger.timeout"); continue; }
            if (job instanceof StructureJob s) s.poll();
        }
        // Finished jobs are removed before scheduling so they take no turn.
        ACTIVE.values().removeIf(j -> j.done);
        jobs = new ArrayList<>(ACTIVE.values());
        // Only one chunk load runs at a time across all jobs
        boolean busy = !DRAINING.isEmpty() || jobs.stream().anyMatch(j -> j instanceof StructureJob s && s.pending != null);
        if (!jobs.isEmpty()) {
            int offset = Math.floorMod(roundRobin++, jobs.size());
            for (int i = 0; i < jobs.size(); ++i) {
                Job job = jobs.get((offset + i) % jobs.size());
                if (job.level.m_7654_() != server) continue;
                // Only the first structure job in rotation order may request; busy turns true once
                // its load is pending, keeping one load in flight.
                if (!busy && job instanceof StructureJob s) { s.request(); busy = s.pending != null; }
                // Progress is shown every 100 server ticks.
                if (server.m_129921_() % 100 == 0) job.progress();
            }
            // Biome sampling is capped per tick by count and by time
            long until = System.nanoTime() + 4_000_000L;
            int samples = 0;
            // Each pass gives every biome job one sample in rotation order; a pass that samples
            // nothing ends the loop.
            for (int i = 0; samples < 64 && System.nanoTime() < until; ++i) {
                boolean any = false;
                for (int n = 0; n < jobs.size(); ++n) {
                    Job job = jobs.get((offset + n) % jobs.size());
                    if (job.done || job.level.m_7654_() != server || !(job instanceof BiomeJob b)) continue;
                    b.sample(); samples++; any = true;
                    if (samples >= 64 || System.nanoTime() >= until) break;
                }
                if (!any) break;
            }
        }
        // Removes jobs that stopped or found a result during this tick's requests and samples.
        ACTIVE.values().removeIf(j -> j.done);
        long now = server.m_129783_().m_46467_();
        // Drops cooldowns that have expired so READY does not grow.
        READY.values().removeIf(t -> t <= now);
    }

    @SubscribeEvent
    public static void stopped(ServerStoppedEvent e) {
        // Releases every ticket and clears all state so nothing carries over to the next server
        // start.
        for (Job j : ACTIVE.values()) j.release();
        ACTIVE.clear(); READY.clear(); DRAINING.clear();
    }
}
