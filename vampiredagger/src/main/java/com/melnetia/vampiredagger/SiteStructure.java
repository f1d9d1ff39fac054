/*
 * Generates each named site by running its builder against a proxied level that records block
 * writes instead of touching the world, then packs the recorded blocks, block entities and
 * residents into one serialized piece. Generation picks a surface point, tests it, runs the house,
 * settlement or feature builder on the Blueprint proxy, and gives up if nothing was recorded. When
 * chunks are built, Piece writes only the stored blocks inside the clip box, spawns residents
 * found there, and remembers each finished chunk key so that chunk is never written twice. init
 * must attach both registers to a bus before TYPE or PIECE are read.
 */
package com.melnetia.vampiredagger;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class SiteStructure extends Structure {
    /**
     * Decoding goes through the constructor, so a "site" value missing from SITES fails with an
     * IllegalArgumentException instead of producing a structure.
     */
    public static final Codec<SiteStructure> CODEC = RecordCodecBuilder.create(instance ->
            instance.group(Structure.m_226567_(instance),
                    Codec.STRING.fieldOf("site").forGetter(structure -> structure.site)
            ).apply(instance, SiteStructure::new));
    /**
     * Both registers are attached to the mod bus only by init; TYPE.get() and PIECE.get() depend
     * on that having happened.
     */
    private static final DeferredRegister<StructureType<?>> TYPES = DeferredRegister.create(Registries.f_256938_, "vampirearsenal");
    private static final DeferredRegister<StructurePieceType> PIECES = DeferredRegister.create(Registries.f_256786_, "vampirearsenal");
    public static final RegistryObject<StructureType<SiteStructure>> TYPE = TYPES.register("site", () -> () -> CODEC);
    /**
     * The factory ignores the serialization context and rebuilds the piece from the saved tag
     * alone.
     */
    public static final RegistryObject<StructurePieceType> PIECE = PIECES.register("site", () -> (context, tag) -> new Piece(tag));
    /**
     * Every allowed site name; feature sends any name not caught by the ID sets or its switch to
     * DiscoveryRuin.
     */
    public static final List<String> SITES = List.of(
            "night_fortress", "ash_crypt", "hunter_camp", "hunter_fortress", "deep_village", "chapel",
            "forgotten_observatory", "sealed_crypt", "sunken_shrine", "night_catacombs", "blood_laboratory",
            "buried_archive", "vampire_house", "vampire_settlement", "broken_night_portal", "wolf_den",
            "black_knight_chapel", "leech_bog", "order_prison", "primal_sanctum", "widow_manor",
            "bone_belfry", "drowned_crypt", "stone_cathedral", "third_toll_chapel", "candle_ossuary",
            "sunless_scriptorium", "ravine_gatehouse");
    final String site;

    public SiteStructure(Structure.StructureSettings settings, String site) {
        super(settings);
        // For example, "castle" is rejected here with the name itself as the exception message.
        if (!SITES.contains(site)) {
            throw new IllegalArgumentException(site);
        }
        this.site = site;
    }

    public static void init(net.minecraftforge.eventbus.api.IEventBus bus) {
        TYPES.register(bus);
        PIECES.register(bus);
    }

    public net.minecraft.world.level.levelgen.structure.StructureType<?> m_213658_() {
        return TYPE.get();
    }

    protected Optional<Structure.GenerationStub> m_214086_(Structure.GenerationContext context) {
        int x = context.f_226628_().m_151390_(), z = context.f_226628_().m_151393_();
        // The height comes from the generator at WORLD_SURFACE_WG, so it reflects base terrain,
        // not anything already built.
        int y = context.f_226622_().m_214096_(x, z, Heightmap.Types.WORLD_SURFACE_WG, context.f_226629_(), context.f_226624_());
        // The context predicate is tested at coordinates shifted right by two, e.g. x = 100
        // becomes 25; a failing test means no structure at this chunk.
        if (!context.f_226630_().test(context.f_226623_().m_203407_(x >> 2, y >> 2, z >> 2, context.f_226624_().m_224579_())))
            return Optional.empty();
        var plan = new Blueprint(context);
        var origin = new BlockPos(x, y, z);
        // vampire_house and vampire_settlement use the builders below; every other name runs its
        // feature with an empty optional and the empty configuration, all writing into plan.level.
        boolean built = site.equals("vampire_house")
                ? house(plan.level, origin)
                : site.equals("vampire_settlement") ? settlement(plan.level, origin) : feature(site).m_142674_(new FeaturePlaceContext(
                java.util.Optional.empty(), plan.level, context.f_226622_(), context.f_226626_(), origin, NoneFeatureConfiguration.f_67816_));
        // The empty check matters because the Piece constructor builds its bounding box from the
        // recorded positions with orElseThrow.
        if (!built || plan.blocks.isEmpty())
            return Optional.empty();
        var piece = new Piece(plan);
        // The stub's y is taken from the piece's bounding box through m_162396_, not from the
        // sampled surface height.
        return Optional.of(new GenerationStub(new BlockPos(x, piece.m_73547_().m_162396_(), z), builder -> builder.m_142679_(piece)));
    }

    /**
     * Order decides ties: a name in GothicUndercroft.IDS wins over BossLairFeature.IDS, and both
     * win over the switch; a new feature object is made on each call.
     */
    static net.minecraft.world.level.levelgen.feature.Feature<NoneFeatureConfiguration> feature(String site) {
        if (GothicUndercroft.IDS.contains(site)) {
            return new GothicUndercroft(site);
        }
        if (BossLairFeature.IDS.contains(site)) {
            return new BossLairFeature(site);
        }
        return switch (site) {
            case "broken_night_portal" -> new OrderRuin(false);
            case "wolf_den" -> new WolfSettlement();
            case "night_fortress" -> new RuinFeature(RuinFeature.Kind.FORTRESS);
            case "ash_crypt" -> new RuinFeature(RuinFeature.Kind.CRYPT);
            case "hunter_camp" -> new RuinFeature(RuinFeature.Kind.CAMP);
            case "hunter_fortress" -> new RuinFeature(RuinFeature.Kind.HUNTER_FORTRESS);
            case "deep_village" -> new RuinFeature(RuinFeature.Kind.VILLAGE);
            case "chapel" -> new ChapelFeature();
            case "night_catacombs", "blood_laboratory", "buried_archive" -> new NightDungeon(site);
            default -> new DiscoveryRuin(site);
        };
    }

    /**
     * Builds three houses at offsets (-12,-12), (12,-12) and (0,12) from the center, each at its
     * own surface height, and places the altar at the center only when all three succeed.
     */
    static boolean settlement(net.minecraft.world.level.WorldGenLevel level, net.minecraft.core.BlockPos center) {
        for (var offset : new int[][]{{-12, -12}, {12, -12}, {0, 12}}) {
            int x = center.m_123341_() + offset[0], z = center.m_123343_() + offset[1];
            // Returns at the first failed house; houses already built stay written to the level,
            // although generation then discards the whole plan because built is false.
            if (!house(level, new net.minecraft.core.BlockPos(x, level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, x, z), z)))
                return false;
        }
        level.m_7731_(center, Expansion.ALTAR.get().m_49966_(), 2);
        return true;
    }

    /**
     * Surveys an 11 by 13 area, levels an 11 by 11 pad, builds the house, cuts a stair down the
     * negative z side, then adds a chest and one resident.
     */
    static boolean house(net.minecraft.world.level.WorldGenLevel level, net.minecraft.core.BlockPos origin) {
        // Rejects any origin whose y is not above level.m_5736_().
        if (origin.m_123342_() <= level.m_5736_())
            return false;
        int highest = origin.m_123342_();
        for (int x = -5; x <= 5; x++) {
            for (int z = -7; z <= 5; z++) {
                int y = level.m_6924_(Heightmap.Types.OCEAN_FLOOR_WG, origin.m_123341_() + x, origin.m_123343_() + z);
                highest = Math.max(highest, y);
                // Each surveyed column must lie within 3 blocks of the origin height and pass the
                // m_6425_ test; e.g. origin y 70 with a column at 74 differs by 4 and fails the
                // whole house.
                if (Math.abs(y - origin.m_123342_()) > 3 || !level.m_6425_(new net.minecraft.core.BlockPos(origin.m_123341_() + x, y, origin.m_123343_() + z)).m_76178_())
                    return false;
            }
        }
        // Raising the origin to the highest surveyed column keeps the floor at or above all ground
        // under the pad.
        origin = new net.minecraft.core.BlockPos(origin.m_123341_(), highest, origin.m_123343_());
        for (int x = -5; x <= 5; x++) {
            for (int z = -5; z <= 5; z++) {
                int ground = level.m_6924_(Heightmap.Types.OCEAN_FLOOR_WG, origin.m_123341_() + x, origin.m_123343_() + z);
                // Fills each column from one below its ground up to just under the floor, then
                // sets 12 layers from the floor up with the second state, before gothicHouse draws
                // the building.
                for (int y = ground - 1; y < origin.m_123342_(); y++)
                    level.m_7731_(new net.minecraft.core.BlockPos(origin.m_123341_() + x, y, origin.m_123343_() + z), Blocks.f_152551_.m_49966_(), 2);
                for (int y = 0; y < 12; y++)
                    level.m_7731_(origin.m_7918_(x, y, z), Blocks.f_50016_.m_49966_(), 2);
            }
        }
        StructureDetail.gothicHouse(level, origin);
        // Five stair rows, three blocks wide, run from z = -5 to -9; the floor height interpolates
        // from origin - 1 at step 0 to terrain - 1 at step 4.
        for (int step = 0; step < 5; step++)
            for (int dx = -1; dx <= 1; dx++) {
                int z = -5 - step;
                int terrain = level.m_6924_(Heightmap.Types.OCEAN_FLOOR_WG, origin.m_123341_() + dx, origin.m_123343_() + z);
                // Example: origin y 72 and terrain 68 at step 2 give 71 + (-4 * 2) / 4.0 = 69.
                int floor = (int) Math.round(origin.m_123342_() - 1 + (terrain - origin.m_123342_()) * step / 4.0);
                for (int yy = terrain - 1; yy < floor; yy++)
                    level.m_7731_(new net.minecraft.core.BlockPos(origin.m_123341_() + dx, yy, origin.m_123343_() + z), Blocks.f_152551_.m_49966_(), 2);
                level.m_7731_(new net.minecraft.core.BlockPos(origin.m_123341_() + dx, floor, origin.m_123343_() + z), Blocks.f_152551_.m_49966_(), 2);
                // Clears at least three blocks above each step, or up to two above terrain when
                // that is higher.
                for (int yy = floor + 1; yy <= Math.max(terrain + 2, floor + 3); yy++)
                    level.m_7731_(new net.minecraft.core.BlockPos(origin.m_123341_() + dx, yy, origin.m_123343_() + z), Blocks.f_50016_.m_49966_(), 2);
            }
        level.m_7731_(origin.m_7918_(2, 0, 2), Blocks.f_50087_.m_49966_(), 2);
        // The loot table is seeded with the origin's m_121878_ value, so a given house position
        // always uses the same seed.
        if (level.m_7702_(origin.m_7918_(2, 0, 2)) instanceof net.minecraft.world.level.block.entity.ChestBlockEntity chest)
            chest.m_59626_(new net.minecraft.resources.ResourceLocation("vampiredagger", "chests/chapel"), origin.m_121878_());
        // Job -1 skips the Werewolf and DeepTrader setup in spawn.
        spawn(level, origin, "vampire", -1);
        return true;
    }

    /**
     * True only when the level is a dynamic proxy whose handler is a Blueprint, which tells
     * builders they are in a recording pass.
     */
    static boolean recording(net.minecraft.world.level.WorldGenLevel level) {
        return java.lang.reflect.Proxy.isProxyClass(level.getClass()) && java.lang.reflect.Proxy.getInvocationHandler(level) instanceof Blueprint;
    }

    static void spawn(net.minecraft.world.level.WorldGenLevel level, BlockPos pos, String id, int job) {
        spawn(level, pos, id, job, null);
    }

    /**
     * Called once during recording and again from Piece placement with the real level, which then
     * takes the direct spawning path.
     */
    static void spawn(net.minecraft.world.level.WorldGenLevel level, BlockPos pos, String id, int job, BlockPos farm) {
        // While a blueprint is being recorded, residents are stored and spawned later when the piece is placed.
        if (recording(level)) {
            var plan = (Blueprint) java.lang.reflect.Proxy.getInvocationHandler(level);
            var resident = new CompoundTag();
            resident.m_128359_("Type", id);
            resident.m_128356_("Pos", pos.m_121878_());
            resident.m_128405_("Job", job);
            if (farm != null)
                resident.m_128356_("Farm", farm.m_121878_());
            plan.residents.add(resident);
            return;
        }
        // Ids without a namespace get "vampiredagger:", e.g. "vampire" becomes
        // "vampiredagger:vampire"; ids with a colon are used unchanged.
        var entityType = net.minecraft.core.registries.BuiltInRegistries.f_256780_.m_7745_(new net.minecraft.resources.ResourceLocation(id.contains(":") ? id : "vampiredagger:" + id));
        // If the created entity is missing or is not a Mob, nothing is spawned.
        if (!(entityType.m_20615_(level.m_6018_()) instanceof net.minecraft.world.entity.Mob mob))
            return;
        // Adding 0.5 to x and z centers the mob on the block.
        mob.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, 0, 0);
        mob.m_21530_();
        if (mob instanceof net.minecraft.world.entity.animal.Animal && farm != null)
            mob.getPersistentData().m_128356_("PackPen", farm.m_121878_());
        // A negative job skips both the werewolf home and the trader profession setup.
        if (mob instanceof Werewolf wolf && job >= 0)
            wolf.settlementHome(pos, farm);
        if (mob instanceof DeepTrader trader && job >= 0) {
            trader.profession(job);
            // The trader's workplace lies inside the house, offset by one minus that job's house
            // radius on x and by -1 on z.
            trader.workplace(pos.m_7918_(-StructureDetail.houseRadiusX(job) + 1, 0, -1));
            trader.m_21446_(pos, 16);
        }
        if (mob instanceof NightMob night) {
            night.equip();
            if (night.boss())
                night.arenaHome(pos);
        }
        if (mob instanceof OverworldBoss boss)
            boss.arenaHome(pos);
        level.m_7967_(mob);
    }

    // Proxied level that records placed blocks, block entities and residents instead of touching the world.
    static final class Blueprint implements java.lang.reflect.InvocationHandler {
        /**
         * Generation context that all unrecorded reads, heights, the seed and the random source
         * come from.
         */
        final Structure.GenerationContext context;
        final net.minecraft.world.level.WorldGenLevel level;
        /**
         * Insertion order is kept, so Piece stores blocks in the order they were first set;
         * setting the same position again replaces the state but not its place in that order.
         */
        final Map<BlockPos, BlockState> blocks = new LinkedHashMap<>();
        final Map<BlockPos, net.minecraft.world.level.block.entity.BlockEntity> entities = new HashMap<>();
        final ListTag residents = new ListTag();
        /**
         * Generator columns cached by the ChunkPos.m_45589_ key of x and z, so each column is
         * sampled at most once per plan.
         */
        final Map<Long, net.minecraft.world.level.NoiseColumn> columns = new HashMap<>();
        /**
         * Height results cached under a "type:x:z" string key.
         */
        final Map<String, Integer> heights = new HashMap<>();

        Blueprint(Structure.GenerationContext context) {
            this.context = context;
            this.level = (net.minecraft.world.level.WorldGenLevel) java.lang.reflect.Proxy.newProxyInstance(net.minecraft.world.level.WorldGenLevel.class.getClassLoader(), new Class<?>[]{net.minecraft.world.level.WorldGenLevel.class}, this);
        }

        /**
         * A recorded block takes precedence; otherwise the state comes from the generator's base
         * column at that y.
         */
        BlockState state(net.minecraft.core.BlockPos pos) {
            var found = blocks.get(pos);
            if (found != null)
                return found;
            var column = columns.computeIfAbsent(net.minecraft.world.level.ChunkPos.m_45589_(pos.m_123341_(), pos.m_123343_()), key -> context.f_226622_().m_214184_(pos.m_123341_(), pos.m_123343_(), context.f_226629_(), context.f_226624_()));
            return column.m_183556_(pos.m_123342_());
        }

        @Override
        public Object invoke(Object proxy, java.lang.reflect.Method method, Object[] args) {
            // Object methods are answered on the proxy itself, since identity and hashing must not
            // reach the recording logic.
            if (method.getDeclaringClass() == Object.class)
                return switch (method.getName()) {
                    case "toString" -> "Structure blueprint";
                    case "hashCode" -> System.identityHashCode(proxy);
                    case "equals" -> proxy == args[0];
                    default -> throw new UnsupportedOperationException(method.toString());
                };
            return switch (BlueprintCalls.operation(method)) {
                case SEED -> context.f_226627_();
                case SEA_LEVEL -> context.f_226622_().m_6337_();
                case MIN_Y -> context.f_226629_().m_141937_();
                case MAX_Y -> context.f_226629_().m_151558_();
                case HEIGHT -> context.f_226629_().m_141928_();
                // Arguments are read as type, x, z; heights come from the generator, so blocks
                // recorded earlier, such as a settlement's first house, never change later height
                // answers.
                case HEIGHT_AT -> heights.computeIfAbsent(((net.minecraft.world.level.levelgen.Heightmap.Types) args[0]) + ":" + (Integer) args[1] + ":" + (Integer) args[2], key -> context.f_226622_().m_214096_((Integer) args[1], (Integer) args[2], (net.minecraft.world.level.levelgen.Heightmap.Types) args[0], context.f_226629_(), context.f_226624_()));
                case BLOCK_STATE -> state((BlockPos) args[0]);
                case FLUID_STATE -> state((BlockPos) args[0]).m_60819_();
                case EMPTY -> state((BlockPos) args[0]).m_60795_();
                case BLOCK_ENTITY -> entities.get((BlockPos) args[0]);
                case RANDOM -> context.f_226626_();
                case SET_BLOCK -> {
                    var pos = ((BlockPos) args[0]).m_7949_();
                    var state = (BlockState) args[1];
                    blocks.put(pos, state);
                    // Any earlier block entity at the position is dropped first, and a new one is
                    // kept only when the new block's factory returns one.
                    entities.remove(pos);
                    if (state.m_60734_() instanceof net.minecraft.world.level.block.EntityBlock entity) {
                        var blockEntity = entity.m_142194_(pos, state);
                        if (blockEntity != null)
                            entities.put(pos, blockEntity);
                    }
                    // Every recorded write reports success, whatever flags the caller passed.
                    yield true;
                }
            };
        }
    }

    public static final class Piece extends StructurePiece {
        /**
         * Holds "Palette", "Blocks" and "Residents"; block entries point into the palette by
         * index.
         */
        private final CompoundTag blueprint;
        // Chunks whose part of the blueprint has already been placed.
        private final Set<Long> completed = new HashSet<>();

        public Piece(Blueprint plan) {
            // The recorded positions must not be empty, or orElseThrow fails; m_214086_ checks
            // this before building.
            super(PIECE.get(), 0, net.minecraft.world.level.levelgen.structure.BoundingBox.m_162378_(plan.blocks.keySet()).orElseThrow());
            blueprint = new CompoundTag();
            var palette = new ArrayList<BlockState>();
            var indices = new HashMap<BlockState, Integer>();
            var entries = new ListTag();
            for (var entry : plan.blocks.entrySet()) {
                // Repeated states share one palette index; states A, B, A are stored as palette
                // [A, B] with indices 0, 1, 0.
                int index = indices.computeIfAbsent(entry.getValue(), paletteState -> {
                    palette.add(paletteState);
                    return palette.size() - 1;
                });
                var tag = new CompoundTag();
                tag.m_128356_("Pos", entry.getKey().m_121878_());
                tag.m_128405_("State", index);
                var blockEntity = plan.entities.get(entry.getKey());
                if (blockEntity != null)
                    tag.m_128365_("BlockEntity", blockEntity.m_187480_());
                entries.add(tag);
            }
            var states = new ListTag();
            palette.forEach(state -> states.add(net.minecraft.nbt.NbtUtils.m_129202_(state)));
            blueprint.m_128365_("Palette", states);
            blueprint.m_128365_("Blocks", entries);
            blueprint.m_128365_("Residents", plan.residents);
        }

        public Piece(CompoundTag tag) {
            super(PIECE.get(), tag);
            blueprint = tag.m_128469_("Blueprint");
            // Restoring completed keys keeps chunks that were written before a save from being
            // written again after loading.
            for (long key : tag.m_128467_("Completed"))
                completed.add(key);
        }

        @Override
        protected synchronized void m_183620_(StructurePieceSerializationContext context, CompoundTag tag) {
            tag.m_128365_("Blueprint", blueprint);
            tag.m_128388_("Completed", completed.stream().mapToLong(Long::longValue).toArray());
        }

        @Override
        public synchronized void m_213694_(net.minecraft.world.level.WorldGenLevel level, net.minecraft.world.level.StructureManager manager, net.minecraft.world.level.chunk.ChunkGenerator generator, net.minecraft.util.RandomSource random, net.minecraft.world.level.levelgen.structure.BoundingBox clip, net.minecraft.world.level.ChunkPos chunk, net.minecraft.core.BlockPos pivot) {
            // Each chunk's share is written once, keyed by m_45588_().
            if (completed.contains(chunk.m_45588_()))
                return;
            // List type 10 is the NBT compound tag; the palette is decoded again on every call.
            var palette = blueprint.m_128437_("Palette", 10);
            var states = new ArrayList<BlockState>();
            for (int i = 0; i < palette.size(); i++)
                states.add(net.minecraft.nbt.NbtUtils.m_247651_(net.minecraft.core.registries.BuiltInRegistries.f_256975_.m_255303_(), palette.m_128728_(i)));
            var blocks = blueprint.m_128437_("Blocks", 10);
            for (int i = 0; i < blocks.size(); i++) {
                var block = blocks.m_128728_(i);
                var pos = net.minecraft.core.BlockPos.m_122022_(block.m_128454_("Pos"));
                // Only blocks inside the clip box are written, so each chunk writes just its own
                // part.
                if (clip.m_71051_(pos)) {
                    level.m_7731_(pos, states.get(block.m_128451_("State")), 2);
                    // Block entity data is applied only when the placed block actually produced a
                    // block entity.
                    if (block.m_128441_("BlockEntity") && level.m_7702_(pos) != null)
                        level.m_7702_(pos).m_142466_(block.m_128469_("BlockEntity"));
                }
            }
            var residents = blueprint.m_128437_("Residents", 10);
            for (int i = 0; i < residents.size(); i++) {
                var resident = residents.m_128728_(i);
                var pos = net.minecraft.core.BlockPos.m_122022_(resident.m_128454_("Pos"));
                // Residents are spawned only when their position lies inside the clip box.
                if (clip.m_71051_(pos))
                    spawn(level, pos, resident.m_128461_("Type"), resident.m_128451_("Job"), resident.m_128441_("Farm") ? net.minecraft.core.BlockPos.m_122022_(resident.m_128454_("Farm")) : null);
            }
            // Marked after all writes and spawns, so a chunk counts as done only once its whole
            // share has been placed.
            completed.add(chunk.m_45588_());
        }
    }
}
