/*
 * Builds one of a fixed list of named sites by running its builder against a proxy level that
 * records block writes instead of changing the world. The recorded blocks, block entity data and
 * pending mob spawns are packed into the NBT of a single Piece. When the world later places that
 * piece, it is replayed one chunk at a time, and chunks already done are skipped. The static spawn
 * helper checks whether the level is the recording proxy and, if so, stores the mob in the
 * blueprint instead of spawning it, so the same house code works both while recording and during
 * placement. init must attach both deferred registers to the bus before TYPE or PIECE is read.
 */
package com.melnetia.vampiredagger;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class SiteStructure extends Structure {
    /**
     * Decoding goes through the constructor, so a "site" value outside SITES makes decoding throw
     * instead of producing a structure.
     */
    public static final Codec<SiteStructure> CODEC = RecordCodecBuilder.create(i -> i.group(m_226567_(i), Codec.STRING.fieldOf("site").forGetter(s -> s.site)).apply(i, SiteStructure::new));
    private static final DeferredRegister<StructureType<?>> TYPES = DeferredRegister.create(Registries.f_256938_, "vampirearsenal");
    private static final DeferredRegister<StructurePieceType> PIECES = DeferredRegister.create(Registries.f_256786_, "vampirearsenal");
    /**
     * The registered StructureType simply hands back CODEC.
     */
    public static final RegistryObject<StructureType<SiteStructure>> TYPE = TYPES.register("site", () -> () -> CODEC);
    /**
     * The factory ignores its first argument and rebuilds the piece from its saved tag with
     * Piece(CompoundTag).
     */
    public static final RegistryObject<StructurePieceType> PIECE = PIECES.register("site", () -> (c, t) -> new Piece(t));
    /**
     * The constructor checks names against this list. A listed name that is neither in
     * BossLairFeature.IDS nor matched in feature's switch, such as "chapel_x" would be if added
     * here, falls through to DiscoveryRuin.
     */
    public static final List<String> SITES = List.of("night_fortress", "ash_crypt", "hunter_camp", "hunter_fortress", "deep_village", "chapel", "forgotten_observatory", "sealed_crypt", "sunken_shrine", "night_catacombs", "blood_laboratory", "buried_archive", "vampire_house", "vampire_settlement", "broken_night_portal", "wolf_den", "black_knight_chapel", "leech_bog", "order_prison", "primal_sanctum", "widow_manor", "bone_belfry", "drowned_crypt", "stone_cathedral");
    final String site;

    public SiteStructure(StructureSettings settings, String site) {
        super(settings);
        // An unknown site name fails here with the name as the message, before any generation is
        // tried.
        if (!SITES.contains(site)) throw new IllegalArgumentException(site);
        this.site = site;
    }

    public static void init(IEventBus bus) {
        TYPES.register(bus);
        PIECES.register(bus);
    }

    public StructureType<?> m_213658_() {return TYPE.get();}

    /**
     * Reads the WORLD_SURFACE_WG height at the context's x and z, then tests the context predicate
     * against a lookup at x, y and z each shifted right by two. For example, x = 37 becomes 9. An
     * empty result means no structure here. Empty is also returned when the builder returns false
     * or records nothing.
     */
    protected Optional<Structure.GenerationStub> m_214086_(Structure.GenerationContext context) {
        int x = context.f_226628_().m_151390_(), z = context.f_226628_().m_151393_();
        int y = context.f_226622_().m_214096_(x, z, Heightmap.Types.WORLD_SURFACE_WG, context.f_226629_(), context.f_226624_());
        if (!context.f_226630_().test(context.f_226623_().m_203407_(x >> 2, y >> 2, z >> 2, context.f_226624_().m_224579_()))) return Optional.empty();
        // Generate against a recording level, then replay the captured blocks per chunk through the piece
        Blueprint plan = new Blueprint(context);
        BlockPos origin = new BlockPos(x, y, z);
        // Houses and settlements are built by the static helpers. Every other name runs its
        // Feature with a FeaturePlaceContext that wraps the recording level.
        boolean built = site.equals("vampire_house") ? house(plan.level, origin)
                : site.equals("vampire_settlement") ? settlement(plan.level, origin)
                : feature(site).m_142674_(new FeaturePlaceContext(Optional.empty(), plan.level, context.f_226622_(), context.f_226626_(), origin, NoneFeatureConfiguration.f_67816_));
        // The empty check also protects the Piece constructor, whose orElseThrow would throw on a
        // bounding box built from no positions.
        if (!built || plan.blocks.isEmpty()) return Optional.empty();
        Piece piece = new Piece(plan);
        // The stub's y is taken from the piece's bounding box, and its callback adds this same
        // piece instance.
        return Optional.of(new Structure.GenerationStub(new BlockPos(x, piece.m_73547_().m_162396_(), z), b -> b.m_142679_(piece)));
    }

    /**
     * BossLairFeature.IDS is checked first, so a name in that set wins over any case in the switch
     * below.
     */
    static Feature<NoneFeatureConfiguration> feature(String name) {
        if (BossLairFeature.IDS.contains(name)) return new BossLairFeature(name);
        return switch (name) {case "night_fortress" -> new RuinFeature(RuinFeature.Kind.FORTRESS); case "ash_crypt" -> new RuinFeature(RuinFeature.Kind.CRYPT); case "hunter_camp" -> new RuinFeature(RuinFeature.Kind.CAMP); case "hunter_fortress" -> new RuinFeature(RuinFeature.Kind.HUNTER_FORTRESS); case "deep_village" -> new RuinFeature(RuinFeature.Kind.VILLAGE); case "chapel" -> new ChapelFeature(); case "broken_night_portal" -> new OrderRuin(false); case "wolf_den" -> new OrderRuin(true); case "night_catacombs", "blood_laboratory", "buried_archive" -> new NightDungeon(name); default -> new DiscoveryRuin(name);};
    }

    /**
     * Builds three houses, each at its own surface height. For a center at (100, 64, 100) they
     * stand at x/z (88, 88), (112, 88) and (100, 112). If any house fails, the method returns
     * false at once, and blocks written by earlier houses remain; the caller then discards the
     * whole plan. The altar at the center is placed only after all three succeed.
     */
    static boolean settlement(WorldGenLevel level, BlockPos center) {
        for (int[] offset : new int[][] {{-12, -12}, {12, -12}, {0, 12}}) {
            int x = center.m_123341_() + offset[0], z = center.m_123343_() + offset[1];
            if (!house(level, new BlockPos(x, level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, x, z), z))) return false;
        }
        level.m_7731_(center, Expansion.ALTAR.get().m_49966_(), 2);
        return true;
    }

    static boolean house(WorldGenLevel level, BlockPos origin) {
        // The origin y must be above the level's m_5736_ value, or nothing is written.
        if (origin.m_123342_() <= level.m_5736_()) return false;
        // Checks an 11 by 13 footprint: x from -5 to 5 and z from -7 to 5. Each column's
        // OCEAN_FLOOR_WG height must be within 3 of the origin y, and the fluid state there must
        // pass m_76178_. The check runs before any write, so a rejected site leaves the level
        // untouched.
        for (int x = -5; x <= 5; ++x) for (int z = -7; z <= 5; ++z) {
            int y = level.m_6924_(Heightmap.Types.OCEAN_FLOOR_WG, origin.m_123341_() + x, origin.m_123343_() + z);
            if (Math.abs(y - origin.m_123342_()) > 3 || !level.m_6425_(new BlockPos(origin.m_123341_() + x, y, origin.m_123343_() + z)).m_76178_()) return false;
        }
        // Over the 11 by 11 area, fills from one below the ground up to just under the origin with
        // f_152551_. It then sets the 12 layers from the origin upward to f_50016_ so that
        // StructureDetail.house draws into a prepared volume.
        for (int x = -5; x <= 5; ++x) for (int z = -5; z <= 5; ++z) {
            int ground = level.m_6924_(Heightmap.Types.OCEAN_FLOOR_WG, origin.m_123341_() + x, origin.m_123343_() + z);
            for (int y = ground - 1; y < origin.m_123342_(); ++y) level.m_7731_(new BlockPos(origin.m_123341_() + x, y, origin.m_123343_() + z), Blocks.f_152551_.m_49966_(), 2);
            for (int y = 0; y < 12; ++y) level.m_7731_(origin.m_7918_(x, y, z), Blocks.f_50016_.m_49966_(), 2);
        }
        StructureDetail.house(level, origin);
        // The chest is set after StructureDetail.house, so it overrides whatever that call put at
        // (2, 0, 2).
        level.m_7731_(origin.m_7918_(2, 0, 2), Blocks.f_50087_.m_49966_(), 2);
        // While recording, this cast succeeds because SET_BLOCK created a block entity for the
        // chest, which the proxy then returns.
        if (level.m_7702_(origin.m_7918_(2, 0, 2)) instanceof ChestBlockEntity chest) chest.m_59626_(new ResourceLocation("vampiredagger", "chests/chapel"), origin.m_121878_());
        // A job of -1 keeps this resident out of the trader branch in spawn.
        spawn(level, origin, "vampire", -1);
        return true;
    }

    /**
     * True only for a JDK proxy whose handler is a Blueprint, which is how builders tell recording
     * apart from real placement.
     */
    static boolean recording(WorldGenLevel level) {return Proxy.isProxyClass(level.getClass()) && Proxy.getInvocationHandler(level) instanceof Blueprint;}

    /**
     * Outside recording, creates the entity "vampiredagger:<id>" and silently skips anything that
     * is not a Mob. The mob is centered on the block with the +.5 offsets.
     */
    static void spawn(WorldGenLevel level, BlockPos pos, String id, int job) {
        if (recording(level)) {
            // While recording, store the resident so it is spawned when the piece is placed
            Blueprint plan = (Blueprint) Proxy.getInvocationHandler(level);
            CompoundTag tag = new CompoundTag();
            tag.m_128359_("Type", id);
            // Pos is stored as a packed long, and Piece unpacks it with BlockPos.m_122022_ before
            // calling spawn again on the real level.
            tag.m_128356_("Pos", pos.m_121878_());
            tag.m_128405_("Job", job);
            plan.residents.add(tag);
            return;
        }
        if (BuiltInRegistries.f_256780_.m_7745_(new ResourceLocation("vampiredagger", id)).m_20615_(level.m_6018_()) instanceof Mob mob) {
            mob.m_7678_(pos.m_123341_() + .5, pos.m_123342_(), pos.m_123343_() + .5, 0, 0);
            mob.m_21530_();
            // Trader setup runs only for jobs of 0 or more. With houseRadiusX(job) = 5, the
            // workplace is pos offset by (-4, 0, -1), and m_21446_ gets the spawn position with
            // 16.
            if (mob instanceof DeepTrader trader && job >= 0) {
                trader.profession(job);
                trader.workplace(pos.m_7918_(-StructureDetail.houseRadiusX(job) + 1, 0, -1));
                trader.m_21446_(pos, 16);
            }
            if (mob instanceof NightMob nightMob) {
                nightMob.equip();
                // Boss arena homes are anchored at the spawn position, for both NightMob bosses
                // and OverworldBoss.
                if (nightMob.boss()) nightMob.arenaHome(pos);
            }
            if (mob instanceof OverworldBoss boss) boss.arenaHome(pos);
            level.m_7967_(mob);
        }
    }

    // Proxy-backed level that records placed blocks and answers reads from the recording or the generator's noise
    static final class Blueprint implements InvocationHandler {
        final Structure.GenerationContext context;
        final WorldGenLevel level;
        /**
         * Insertion order is kept, so Piece replays blocks in the order they were first placed.
         * Overwriting a position changes its state but not its place in the order.
         */
        final Map<BlockPos, BlockState> blocks = new LinkedHashMap<>();
        /**
         * Holds at most one block entity per position; it is cleared on every write and recreated
         * only for EntityBlock states.
         */
        final Map<BlockPos, BlockEntity> entities = new HashMap<>();
        final ListTag residents = new ListTag();
        /**
         * Generator noise columns, cached by m_45589_ of the block's x and z so that reads of
         * unrecorded blocks sample the generator once per key.
         */
        final Map<Long, NoiseColumn> columns = new HashMap<>();
        /**
         * Heights are cached by the string "type:x:z" and come from the generator, so they do not
         * change as blocks are recorded.
         */
        final Map<String, Integer> heights = new HashMap<>();

        Blueprint(Structure.GenerationContext context) {
            this.context = context;
            // The proxy exposes only the WorldGenLevel interface, and every call on it is routed
            // to invoke.
            level = (WorldGenLevel) Proxy.newProxyInstance(WorldGenLevel.class.getClassLoader(), new Class[] {WorldGenLevel.class}, this);
        }

        /**
         * A recorded block takes precedence. Otherwise the state comes from the generator's column
         * at this y, so builders can see terrain they have not touched yet.
         */
        BlockState state(BlockPos pos) {
            BlockState s = blocks.get(pos);
            return s != null ? s : columns.computeIfAbsent(ChunkPos.m_45589_(pos.m_123341_(), pos.m_123343_()), k -> context.f_226622_().m_214184_(pos.m_123341_(), pos.m_123343_(), context.f_226629_(), context.f_226624_())).m_183556_(pos.m_123342_());
        }

        public Object invoke(Object proxy, Method method, Object[] args) {
            // Object methods use identity, so two blueprint levels are equal only if they are the
            // same proxy.
            if (method.getDeclaringClass() == Object.class) return switch (method.getName()) {case "equals" -> proxy == args[0]; case "hashCode" -> System.identityHashCode(proxy); case "toString" -> "Structure blueprint"; default -> throw new UnsupportedOperationException(method.toString());};
            // Every other method is classified by BlueprintCalls.operation, and only the listed
            // operations have a result. Seed, limits and randomness come straight from the
            // generation context.
            return switch (BlueprintCalls.operation(method)) {case SEED -> context.f_226627_(); case SEA_LEVEL -> context.f_226622_().m_6337_(); case MIN_Y -> context.f_226629_().m_141937_(); case MAX_Y -> context.f_226629_().m_151558_(); case HEIGHT -> context.f_226629_().m_141928_(); case HEIGHT_AT -> heights.computeIfAbsent(((Heightmap.Types) args[0]) + ":" + args[1] + ":" + args[2], k -> context.f_226622_().m_214096_((Integer) args[1], (Integer) args[2], (Heightmap.Types) args[0], context.f_226629_(), context.f_226624_()));
                case BLOCK_STATE -> state((BlockPos) args[0]); case FLUID_STATE -> state((BlockPos) args[0]).m_60819_(); case EMPTY -> state((BlockPos) args[0]).m_60795_(); case BLOCK_ENTITY -> entities.get((BlockPos) args[0]); case RANDOM -> context.f_226626_();
                case SET_BLOCK -> {
                    // The position is passed through m_7949_ before it is used as a map key, and
                    // the same key is used for the block entity.
                    BlockPos pos = ((BlockPos) args[0]).m_7949_();
                    BlockState state = (BlockState) args[1];
                    blocks.put(pos, state);
                    entities.remove(pos);
                    if (state.m_60734_() instanceof EntityBlock entityBlock) {
                        BlockEntity blockEntity = entityBlock.m_142194_(pos, state);
                        if (blockEntity != null) entities.put(pos, blockEntity);
                    }
                    // Every recorded write reports success, whatever the state or position.
                    yield true;
                }
            };
        }
    }

    /**
     * Holds the serialized blueprint and the set of chunk keys already placed. Both are written
     * out when the piece is saved, so replay does not repeat after a reload.
     */
    public static final class Piece extends StructurePiece {
        private final CompoundTag blueprint;
        private final Set<Long> completed = new HashSet<>();

        /**
         * Builds a palette of distinct states. Recorded blocks A, B, A become palette [A, B] with
         * entry indices 0, 1, 0. Block entities are saved per entry with m_187480_.
         */
        public Piece(Blueprint plan) {
            super(PIECE.get(), 0, BoundingBox.m_162378_(plan.blocks.keySet()).orElseThrow());
            blueprint = new CompoundTag();
            ArrayList<BlockState> palette = new ArrayList<>();
            HashMap<BlockState, Integer> indices = new HashMap<>();
            ListTag entries = new ListTag();
            for (Map.Entry<BlockPos, BlockState> entry : plan.blocks.entrySet()) {
                int index = indices.computeIfAbsent(entry.getValue(), s -> {palette.add(s); return palette.size() - 1;});
                CompoundTag tag = new CompoundTag();
                tag.m_128356_("Pos", entry.getKey().m_121878_());
                tag.m_128405_("State", index);
                BlockEntity blockEntity = plan.entities.get(entry.getKey());
                if (blockEntity != null) tag.m_128365_("BlockEntity", blockEntity.m_187480_());
                entries.add(tag);
            }
            ListTag states = new ListTag();
            palette.forEach(s -> states.add(NbtUtils.m_129202_(s)));
            blueprint.m_128365_("Palette", states);
            blueprint.m_128365_("Blocks", entries);
            blueprint.m_128365_("Residents", plan.residents);
        }

        public Piece(CompoundTag tag) {
            super(PIECE.get(), tag);
            blueprint = tag.m_128469_("Blueprint");
            // Restores completed chunk keys from the long array written by the save method.
            for (long k : tag.m_128467_("Completed")) completed.add(k);
        }

        /**
         * Synchronized with placement, so a save never sees the completed set while a chunk is
         * being replayed.
         */
        protected synchronized void m_183620_(StructurePieceSerializationContext context, CompoundTag tag) {
            tag.m_128365_("Blueprint", blueprint);
            tag.m_128388_("Completed", completed.stream().mapToLong(Long::longValue).toArray());
        }

        /**
         * Replays only entries whose position lies in the clip box. Each recorded block is
         * therefore written during the call for the chunk that contains it, and the palette is
         * decoded again on every call.
         */
        public synchronized void m_213694_(WorldGenLevel level, StructureManager manager, ChunkGenerator generator, RandomSource random, BoundingBox clip, ChunkPos chunk, BlockPos pivot) {
            if (completed.contains(chunk.m_45588_())) return;
            ListTag palette = blueprint.m_128437_("Palette", 10);
            ArrayList<BlockState> states = new ArrayList<>();
            for (int i = 0; i < palette.size(); ++i) states.add(NbtUtils.m_247651_(BuiltInRegistries.f_256975_.m_255303_(), palette.m_128728_(i)));
            ListTag blocks = blueprint.m_128437_("Blocks", 10);
            for (int i = 0; i < blocks.size(); ++i) {
                CompoundTag entry = blocks.m_128728_(i);
                BlockPos pos = BlockPos.m_122022_(entry.m_128454_("Pos"));
                if (!clip.m_71051_(pos)) continue;
                level.m_7731_(pos, states.get(entry.m_128451_("State")), 2);
                // Saved block entity data is loaded only if the level created a block entity at
                // that position after the block was set.
                if (entry.m_128441_("BlockEntity") && level.m_7702_(pos) != null) level.m_7702_(pos).m_142466_(entry.m_128469_("BlockEntity"));
            }
            ListTag residents = blueprint.m_128437_("Residents", 10);
            for (int i = 0; i < residents.size(); ++i) {
                CompoundTag resident = residents.m_128728_(i);
                BlockPos pos = BlockPos.m_122022_(resident.m_128454_("Pos"));
                // Residents are filtered by the same clip test, so each one is spawned during the
                // placement whose clip box contains it.
                if (clip.m_71051_(pos)) spawn(level, pos, resident.m_128461_("Type"), resident.m_128451_("Job"));
            }
            // Marking the chunk only after replay means a repeated call for the same chunk returns
            // at the first check and spawns nothing twice.
            completed.add(chunk.m_45588_());
        }
    }
}
