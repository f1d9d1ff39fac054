/*
 * Builds a large castle structure on fairly flat, high ground. It registers a structure type and a
 * piece type, and the structure's placement check samples terrain heights to accept or reject a
 * site. On acceptance it emits one Piece centred on the chunk. Piece.m_213694_ then writes every
 * block, mob and chest, touching only positions inside the box it is handed. Its boss flag and
 * residents bitmask record the spawns that have succeeded, and both are saved in the piece's tag,
 * so repeated calls and reloads do not spawn the same mob twice.
 */
package com.melnetia.vampiredagger;

import com.mojang.serialization.Codec;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CandleBlock;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.LeverBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class CastleStructure extends Structure {
    /**
     * The codec builds the structure through the single-argument settings constructor below, so
     * the structure needs no extra configuration fields.
     */
    public static final Codec<CastleStructure> CODEC = m_226607_(CastleStructure::new);
    public static final DeferredRegister<StructureType<?>> TYPES =
            DeferredRegister.create(Registries.f_256938_, "vampiredagger");

    public static final DeferredRegister<StructurePieceType> PIECES =
            DeferredRegister.create(Registries.f_256786_, "vampiredagger");

    /**
     * The outer supplier runs at registration time and yields a StructureType whose only job is to
     * hand back CODEC.
     */
    public static final RegistryObject<StructureType<CastleStructure>> TYPE =
            TYPES.register("dracula_castle", () -> () -> CODEC);
    /**
     * Pieces are rebuilt from saved data by ignoring the serialization context and reading
     * everything from the tag through Piece(CompoundTag).
     */
    public static final RegistryObject<StructurePieceType> PIECE =
            PIECES.register("castle", () -> (context, tag) -> new Piece(tag));

    /**
     * Both deferred registers must be attached to the bus before TYPE.get() or PIECE.get() is
     * called, because every Piece constructor reads PIECE.
     */
    public static void init(IEventBus bus) {
        TYPES.register(bus);
        PIECES.register(bus);
    }

    /**
     * Local x and z offsets of the four village houses. The placement check in m_214086_ and the
     * building code in settlement both read this table, so both stay consistent when it is edited.
     */
    public static final int[][] HOMES = {{-36, -48}, {36, -48}, {-36, -22}, {36, -22}};

    public CastleStructure(StructureSettings settings) {
        super(settings);
    }

    @Override
    public StructureType<?> m_213658_() {
        return TYPE.get();
    }

    /**
     * Accepts a site only if three conditions hold: the base level is at least 66, the sampled
     * heights span at most 16 blocks, and base plus 58 stays below height. For example, base 70
     * with samples from 64 to 80 passes, since the span is 16; the same samples with max 81 fail.
     */
    public static boolean validTerrain(int base, int min, int max, int height) {
        return base >= 66 && max - min <= 16 && base + 58 < height;
    }

    /**
     * Samples a 13 by 13 grid, with x steps of 12 and z steps of 13, plus four points around each
     * of the six tower sites. That gives 169 + 24 = 193 heights. After sorting, index 96 is the
     * exact middle value, and it becomes the castle's base level. Each house site must then have
     * all four corner samples within 4 of that level. Any failed check returns empty, and no
     * castle is placed.
     */
    @Override
    protected Optional<GenerationStub> m_214086_(GenerationContext context) {
        int x = context.f_226628_().m_151390_(), z = context.f_226628_().m_151393_();
        ArrayList<Integer> heights = new ArrayList<>();
        for (int dx = -72; dx <= 72; dx += 12) {
            for (int dz = -78; dz <= 78; dz += 13) heights.add(height(context, x + dx, z + dz));
        }
        // The six tower centres match the tower loops in Piece, so the site check also covers the
        // ground under each tower.
        for (int tx : new int[]{-65, 65}) for (int tz : new int[]{-62, 0, 72})
            for (int dx : new int[]{-8, 8}) for (int dz : new int[]{-8, 8})
                heights.add(height(context, x + tx + dx, z + tz + dz));
        // Sorting makes index 0 the minimum and the last index the maximum, which is what
        // validTerrain needs for the span.
        Collections.sort(heights);
        int base = heights.get(heights.size() / 2);
        if (!validTerrain(base, heights.get(0), heights.get(heights.size() - 1),
                context.f_226629_().m_151558_())) return Optional.empty();
        // Each house level starts at the base level, and the corner samples at plus or minus 5
        // around the house offset must stay within 4 of it.
        int[] homes = new int[4];
        for (int i = 0; i < 4; i++) {
            homes[i] = base;
            for (int dx : new int[]{-5, 5}) for (int dz : new int[]{-5, 5}) {
                if (Math.abs(height(context, x + HOMES[i][0] + dx, z + HOMES[i][1] + dz) - homes[i]) > 4)
                    return Optional.empty();
            }
            if (homes[i] < 66 || Math.abs(homes[i] - base) > 18) return Optional.empty();
        }
        // The structure is anchored at the chunk's x and z at the chosen base height, and its
        // single piece receives the same origin and the house levels.
        return Optional.of(new GenerationStub(new BlockPos(x, base, z),
                builder -> builder.m_142679_(new Piece(x, base, z, homes))));
    }

    /**
     * Queries the WORLD_SURFACE_WG heightmap for the column and adds one, so the result is the
     * first level above the surface in absolute world height.
     */
    private int height(GenerationContext context, int x, int z) {
        return context.f_226622_().m_223235_(x, z,
                Heightmap.Types.WORLD_SURFACE_WG, context.f_226629_(), context.f_226624_()) + 1;
    }

    /**
     * One piece holds the whole castle. All of its coordinates are offsets from the origin ox, oy,
     * oz, so y = 0 is the castle floor level, and -1 is the floor surface.
     */
    public static class Piece extends StructurePiece {
        private final int ox, oy, oz;
        private int[] homes;
        /**
         * Set only after Dracula has been added to the level, so later calls never spawn a second
         * boss.
         */
        private boolean boss;
        /**
         * Bitmask of resident spawns that have succeeded. Bits 0 to 7 are the house residents, 8
         * to 11 the gargoyles, 12 to 23 the watch posts, and 24 to 27 the annex residents.
         */
        private int residents;

        /**
         * With no site data, all four houses are set to the origin height.
         */
        public Piece(int x, int y, int z) { this(x, y, z, new int[]{y, y, y, y}); }

        public Piece(int x, int y, int z, int[] homes) {
            // The box spans x from -80 to +79, y from -32 to +55 and z from -90 to +89 around the
            // origin. This covers the approach path at z -89 and the tower caps, which reach at
            // most about y 46.
            super(PIECE.get(), 0, new BoundingBox(x - 80, y - 32, z - 90, x + 79, y + 55, z + 89));
            // The homes array is cloned, so later changes by the caller do not reach the piece.
            ox = x; oy = y; oz = z; this.homes = homes.clone();
        }

        public Piece(CompoundTag tag) {
            super(PIECE.get(), tag);
            ox = tag.m_128451_("X"); oy = tag.m_128451_("Y"); oz = tag.m_128451_("Z");
            boss = tag.m_128471_("Boss");
            residents = tag.m_128451_("Residents");
            homes = tag.m_128465_("HouseY");
            // Any stored house array whose length is not exactly four falls back to four copies of
            // oy, so code that indexes homes 0 to 3 stays in range.
            if (homes.length != 4) homes = new int[]{oy, oy, oy, oy};
        }

        @Override
        protected void m_183620_(StructurePieceSerializationContext context, CompoundTag tag) {
            tag.m_128405_("X", ox);
            tag.m_128405_("Y", oy);
            tag.m_128405_("Z", oz);
            tag.m_128379_("Boss", boss);
            tag.m_128405_("Residents", residents);
            tag.m_128385_("HouseY", homes);
        }

        private void put(WorldGenLevel level, BoundingBox box, int x, int y, int z, Block block) {
            put(level, box, x, y, z, block.m_49966_());
        }

        /**
         * Converts local offsets to world coordinates and writes with flag 2, but only when the
         * position passes box.m_71051_. Every block write in this class goes through here, so
         * nothing is written outside the current box.
         */
        private void put(WorldGenLevel level, BoundingBox box, int x, int y, int z, BlockState state) {
            BlockPos p = new BlockPos(ox + x, oy + y, oz + z);
            if (box.m_71051_(p)) level.m_7731_(p, state, 2);
        }

        /**
         * Returns the WORLD_SURFACE_WG height plus one, minus oy, so the result is relative to the
         * castle floor. For example, a lookup of oy + 3 before the +1 gives 4.
         */
        private int ground(WorldGenLevel level, ChunkGenerator generator, int x, int z) {
            return generator.m_223235_(ox + x, oz + z, Heightmap.Types.WORLD_SURFACE_WG,
                    level, level.m_6018_().m_7726_().m_214994_()) + 1 - oy;
        }

        private boolean axBridge(int x) {
            return Math.abs(x) <= 11;
        }

        private boolean ruin(int x, int y, int z) {
            return false;
        }

        @Override
        public void m_213694_(WorldGenLevel level, StructureManager structureManager,
                                ChunkGenerator generator, RandomSource random,
                                BoundingBox box, ChunkPos chunk, BlockPos pivot) {
            // The column range is the overlap of the piece's x span of -80 to 79 and z span of -90
            // to 89 with the box. A box that covers only part of the piece produces only that
            // part.
            for (int lx = Math.max(-80, box.m_162395_() - ox); lx <= Math.min(79, box.m_162399_() - ox); lx++) {
                for (int lz = Math.max(-90, box.m_162398_() - oz); lz <= Math.min(89, box.m_162401_() - oz); lz++) {
                    int columnGround = ground(level, generator, lx, lz);
                    int ground = columnGround;
                    // Courtyard columns, from z -76 northward, are flattened. Dips are filled from
                    // as deep as -24 up to -1, the space from 0 up to at least 12 blocks above the
                    // terrain is cleared, and ground is then forced to 0. Columns south of -76
                    // keep real terrain as ground for the features placed later.
                    if (Math.abs(lx) <= 79 && lz >= -76 && lz <= 89) {
                        for (int y = Math.max(-24, columnGround - 1); y < 0; y++)
                            put(level, box, lx, y, lz, Blocks.f_152551_);
                        for (int y = 0; y <= Math.max(12, columnGround + 12); y++)
                            put(level, box, lx, y, lz, Blocks.f_50016_);
                        // The floor at -1 forms a grid of f_50222_ lines. The lines are 3 blocks
                        // wide every 18 in x and every 24 in z, with a solid strip where abs(lx)
                        // <= 4. For example, lx = 20 has floorMod 2, so it is a grid line.
                        put(level, box, lx, -1, lz, Math.abs(lx) > 4 && Math.floorMod(lx, 18) > 2
                                && Math.floorMod(lz, 24) > 2 ? Blocks.f_50546_ : Blocks.f_50222_);
                        ground = 0;
                    }
                    // Three footprints share the foundation step below: the keep (49 wide, z 5 to
                    // 65), the two wings (27 wide, centred at x ±46) and six 17 by 17 towers.
                    boolean keep = Math.abs(lx) <= 24 && lz >= 5 && lz <= 65;
                    boolean wing = (Math.abs(lx - 46) <= 13 || Math.abs(lx + 46) <= 13) && lz >= 16 && lz <= 58;
                    boolean tower = false;
                    for (int tx : new int[]{-65, 65}) for (int tz : new int[]{-62, 0, 72})
                        if (Math.abs(lx - tx) <= 8 && Math.abs(lz - tz) <= 8) tower = true;
                    if (keep || wing || tower) {
                        // Foundations reach down to the lower of -1 and ground - 1, but never
                        // below -24. Each footprint is then emptied to y 49 before its walls are
                        // built.
                        for (int y = Math.max(-24, Math.min(-1, ground - 1)); y < 0; y++)
                            put(level, box, lx, y, lz, Blocks.f_152550_);
                        for (int y = 0; y < 50; y++) put(level, box, lx, y, lz, Blocks.f_50016_);
                        // Java's % can return negative values, but a zero result still matches
                        // exactly the columns whose lx + lz is a multiple of 11, including
                        // negative multiples.
                        put(level, box, lx, -1, lz,
                                (lx + lz) % 11 == 0 ? Blocks.f_152594_ : Blocks.f_152559_);
                    }
                    // The curtain wall is 12 high. It runs along abs(lx) >= 76 and lz >= 86, plus
                    // the front line at lz -76. The front line leaves a gate 9 wide and 7 high
                    // where abs(lx) < 5. The top row alternates blocks in a checker pattern.
                    if (Math.abs(lx) >= 76 || lz >= 86 || lz == -76) {
                        for (int y = 0; y < 12; y++) if ((lz != -76 || Math.abs(lx) >= 5 || y >= 7)
                                && !ruin(lx, y, lz)) put(level, box, lx, ground + y,
                                lz, y == 11 && ((lx + lz) & 1) == 0 ? Blocks.f_152592_ : Blocks.f_152589_);
                    }
                    if (keep) {
                        boolean edge = Math.abs(lx) == 24 || lz == 5 || lz == 65;
                        // The keep walls are 23 high. The front wall at lz 5 has a door 7 wide and
                        // 8 high. Side walls get f_50214_ windows from y 7 to 15 wherever lz % 12
                        // < 4.
                        if (edge) for (int y = 0; y < 23; y++) if ((lz != 5 || Math.abs(lx) >= 4 || y >= 8)
                                && !ruin(lx, y, lz)) put(level, box, lx, y, lz,
                                y > 6 && y < 16 && lz % 12 < 4 && Math.abs(lx) == 24
                                        ? Blocks.f_50214_ : Blocks.f_152589_);
                        if (Math.abs(lx) <= 2) put(level, box, lx, 0, lz, Blocks.f_50350_);
                        if (lz % 12 == 0 && Math.abs(lx) == 17) for (int y = 0; y < 20; y++)
                            put(level, box, lx, y, lz, Blocks.f_50138_);
                        // The pitched roof falls by one block for every 3 blocks from the centre
                        // line: lx 0 gives 31, lx 12 gives 27, and lx 24 gives 23, meeting the
                        // wall top.
                        int roof = 23 + (24 - Math.abs(lx)) / 3;
                        if (lz == 5 || lz == 65) for (int y = 23; y < roof; y++)
                            put(level, box, lx, y, lz, Math.abs(lx) <= 2 && y >= 25 && y <= 28
                                    ? Blocks.f_50214_ : Blocks.f_152589_);
                        put(level, box, lx, roof - 1, lz, Blocks.f_152559_);
                        put(level, box, lx, roof, lz, Blocks.f_152561_);
                    }
                    for (int tx : new int[]{-65, 65}) for (int tz : new int[]{-62, 0, 72}) {
                        int dx = lx - tx, dz = lz - tz;
                        if (Math.abs(dx) <= 8 && Math.abs(dz) <= 8) {
                            // Tower height grows with tz: tz -62 gives 30, tz 0 gives 35, and tz
                            // 72 gives 30 + 134 / 12 = 41.
                            int h = 30 + (tz + 62) / 12;
                            if (Math.abs(dx) == 8 || Math.abs(dz) == 8) {
                                // The ring wall sits at distance 8. The north side (dz -8) leaves
                                // a doorway 3 wide and 4 high.
                                for (int y = 0; y <= h; y++) if ((Math.abs(dx) >= 2 || dz != -8 || y >= 4)
                                        && !ruin(lx, y, lz)) put(level, box, lx, y, lz, Blocks.f_152589_);
                            }
                            // The cap is a stepped pyramid. The edge ring sits at h + 1, and the
                            // centre, where the larger distance is 0, reaches h + 5.
                            int cap = h + 1 + (8 - Math.max(Math.abs(dx), Math.abs(dz))) / 2;
                            put(level, box, lx, cap - 1, lz, Blocks.f_152559_);
                            put(level, box, lx, cap, lz, Blocks.f_152561_);
                            // Floors are laid every 9 blocks below h, with the ladder cell at (6,
                            // 6) left open as the shaft.
                            for (int floor = 9; floor < h; floor += 9)
                                if (dx != 6 || dz != 6) put(level, box, lx, floor, lz, Blocks.f_50745_);
                            // The solid column at dz 7 sits directly behind the north-facing
                            // ladder at dz 6, on the +z side, so the ladder has a block to rest
                            // against all the way up.
                            if (dx == 6 && dz == 7) for (int y = 0; y < h; y++)
                                put(level, box, lx, y, lz, Blocks.f_152589_);
                            if (dx == 6 && dz == 6) for (int y = 0; y < h; y++)
                                put(level, box, lx, y, lz, Blocks.f_50155_.m_49966_()
                                        .m_61124_(LadderBlock.f_54337_, Direction.NORTH));
                        }
                    }
                    // Each wing is handled by mirroring: side -1 gives the west wing and side 1
                    // the east wing, both measured as dx from x = side * 46.
                    for (int side : new int[]{-1, 1}) {
                        int dx = lx - side * 46;
                        if (Math.abs(dx) <= 13 && lz >= 16 && lz <= 58) {
                            if (Math.abs(dx) == 13 || lz == 16 || lz == 58) {
                                // Wing walls are 11 high, with a 3-wide doorway on the lz 16 side
                                // below y 4 and windows from y 3 to 6 wherever lz % 8 < 3.
                                for (int y = 0; y < 11; y++) if (lz != 16 || Math.abs(dx) >= 2 || y >= 4)
                                    put(level, box, lx, y, lz, y >= 3 && y <= 6 && lz % 8 < 3
                                            ? Blocks.f_50214_ : Blocks.f_50222_);
                            }
                            // The wing roof rises from 11 at the walls to 15 at the centre, using
                            // the same divide-by-3 slope as the keep.
                            int roof = 11 + (13 - Math.abs(dx)) / 3;
                            if (lz == 16 || lz == 58)
                                for (int y = 11; y < roof; y++) put(level, box, lx, y, lz, Blocks.f_50222_);
                            put(level, box, lx, roof - 1, lz, Blocks.f_152559_);
                            put(level, box, lx, roof, lz, Blocks.f_152561_);
                            // Pillars stand 3 high at dx ±11 on every fifth row. The west wing
                            // uses f_50078_ and the east wing f_152593_.
                            if (Math.abs(dx) == 11 && lz % 5 == 0) for (int y = 0; y < 3; y++)
                                put(level, box, lx, y, lz, side < 0
                                        ? Blocks.f_50078_ : Blocks.f_152593_);
                        }
                    }
                    // Runs after the keep and wing passes so its towers, rose window and garden
                    // features overwrite the blocks already placed in these columns.
                    cathedralColumn(level, box, lx, lz, ground);
                    // A path 7 wide leads up to the keep door at lz 5 and is cleared 3 high above
                    // it.
                    if (lz < 5 && Math.abs(lx) <= 3) {
                        put(level, box, lx, ground - 1, lz, Blocks.f_49994_);
                        for (int y = ground; y < ground + 3; y++)
                            put(level, box, lx, y, lz, Blocks.f_50016_);
                    }
                    // Bridge deck over the moat in front of the gate.
                    if (lz >= -74 && lz <= -63 && axBridge(lx)) {
                        // The deck sits at -1, the courtyard floor level, so it lines up with the
                        // gate opening at lz -76.
                        int deck = -1;
                        if (Math.abs(lx) <= 4) {
                            put(level, box, lx, deck, lz, Blocks.f_152589_);
                            // The railings on the deck edges at abs(lx) == 4 use f_152593_ posts
                            // wherever lz % 5 == 0 and f_152592_ elsewhere.
                            if (Math.abs(lx) == 4) put(level, box, lx, deck + 1,
                                    lz, lz % 5 == 0 ? Blocks.f_152593_
                                            : Blocks.f_152592_);
                        }
                        if (Math.abs(lx) <= 11) {
                            // Under the bridge, a bed at -5 holds three layers of f_49990_. The
                            // layers are bounded by f_50222_ at abs(lx) >= 10 and at the end rows
                            // lz -74 and -63. Beside the deck, the columns are cleared from the
                            // deck level upward to form an open channel.
                            int bed = deck - 4;
                            put(level, box, lx, bed, lz, Blocks.f_50129_);
                            for (int h = bed + 1; h < deck; h++)
                                put(level, box, lx, h, lz, Math.abs(lx) < 10 && lz != -74 && lz != -63
                                        ? Blocks.f_49990_ : Blocks.f_50222_);
                            if (Math.abs(lx) > 4) for (int h = deck; h <= Math.max(deck + 1, ground); h++)
                                put(level, box, lx, h, lz, Blocks.f_50016_);
                        }
                    }
                    if (lx == 4 && lz == -68)
                        put(level, box, lx, 0, lz, Expedition.b("water_step"));
                    // Lamp posts stand every 16 blocks at x ±8 outside the keep. Because of Java's
                    // %, lz values of -16, -32 and so on also qualify.
                    if (lz % 16 == 0 && Math.abs(lx) == 8 && !keep) {
                        put(level, box, lx, ground, lz, Blocks.f_152592_);
                        put(level, box, lx, ground + 1, lz, Blocks.f_50682_);
                    }
                }
            }
            // The path runs from z -89 to -77, 7 wide on the centre line, descending from the
            // terrain to the courtyard level.
            approach(level, generator, box, 0, -89, -77, 3);
            settlement(level, generator, box);
            // Twelve guard positions in local coordinates. Entry i uses residents bit 12 + i, so
            // the bits are 12 to 23.
            int[][] watch = {{-41, 0, 24}, {-50, 0, 44}, {49, 0, 42}, {40, 0, 22},
                    {13, 0, 38}, {-9, 0, 17}, {20, 10, 34}, {-20, 10, 49}, {-65, 0, -60},
                    {65, 0, -60}, {-65, 0, 2}, {65, 0, 70}};
            for (int i = 0; i < watch.length; i++) spawnResident(level, box, 12 + i,
                    new BlockPos(ox + watch[i][0], oy + watch[i][1], oz + watch[i][2]), false);
            interior(level, box);
            furnishings(level, box);
            rooms(level, box);
            // A 3 by 5 block of f_50737_ is placed at z 62 after the rooms pass so that nothing
            // written before it replaces it.
            for (int y = 0; y <= 4; y++) for (int x = -1; x <= 1; x++)
                put(level, box, x, y, 62, Blocks.f_50737_);
            // Loot chests are placed last so no later block write replaces them.
            loot(level, box, -41, 0, 55, "estate_archive");
            loot(level, box, 51, 0, 54, "estate_reliquary");
            loot(level, box, 20, 10, 52, "estate_watch");
            loot(level, box, -11, 0, 32, "estate_pantry");
            loot(level, box, -46, 1, 48, "castle_library");
            loot(level, box, 46, 1, 48, "castle_chapel");
            // This chest sits one block east of the spot where the boss spawns.
            loot(level, box, 5, 43, 59, "dracula");
            // The boss stands at y 43, one above the coffin that rooms places at (0, 42, 55).
            BlockPos hall = new BlockPos(ox, oy + 43, oz + 55);
            // Checking the box keeps the spawn to the single call whose box holds the hall, and
            // the boss flag stops a repeat spawn after success.
            if (!boss && box.m_71051_(hall)) {
                NightMob drac = (NightMob) ((EntityType<?>) Expedition.MOBS.get("dracula").get())
                        .m_20615_(level.m_6018_());
                if (drac != null) {
                    // The +0.5 offsets centre the boss on the block, and yaw 180 faces it toward
                    // -z.
                    drac.m_7678_(hall.m_123341_() + 0.5, hall.m_123342_(), hall.m_123343_() + 0.5, 180.0F, 0.0F);
                    drac.arenaHome(hall);
                    if (drac instanceof Dracula fallen) fallen.restInCoffin();
                    drac.m_21530_();
                    // The flag is set only when adding the entity succeeds, so a failed add lets a
                    // later call try again.
                    if (level.m_7967_(drac)) boss = true;
                }
            }
        }

        private void furnishings(WorldGenLevel level, BoundingBox box) {
            // Builds a 7 by 6 pattern at z 58 in the east wing. A middle column with a gap at y 5,
            // plus a short crossbar at y 7, are made of f_50208_ set against f_50214_.
            for (int ix = -3; ix <= 3; ix++) for (int y = 3; y <= 8; y++)
                put(level, box, 46 + ix, y, 58,
                        (ix == 0 && y != 5) || (Math.abs(ix) <= 1 && y == 7)
                                ? Blocks.f_50208_ : Blocks.f_50214_);
            // Three blocks along x 54 at z 32, 37 and 42. The middle one is different, and each
            // has f_50711_ three above it.
            for (int ix = 32; ix <= 42; ix += 5) {
                put(level, box, 54, 0, ix, ix == 37 ? Blocks.f_50256_ : Blocks.f_152476_);
                put(level, box, 54, 3, ix, Blocks.f_50711_);
            }
            for (int i = 0; i < 3; i++) {
                // Three portraits at z 26, 38 and 50 each get HauntedRelic.BEAT set to 0, 1 and 2,
                // with a support block one below each.
                put(level, box, -20, 11, 26 + i * 12, Expedition.b("family_portrait")
                        .m_49966_().m_61124_(HauntedRelic.BEAT, i));
                put(level, box, -20, 10, 26 + i * 12, Blocks.f_50745_);
            }
            // A 5-long basin at z 49, edged with f_50222_, holds f_49990_ in its three middle
            // cells.
            for (int x = 48; x <= 52; x++) {
                put(level, box, x, -1, 49, Blocks.f_50222_);
                put(level, box, x, 0, 49, x == 48 || x == 52 ? Blocks.f_50222_ : Blocks.f_49990_);
                put(level, box, x, 0, 48, Blocks.f_50222_);
                put(level, box, x, 0, 50, Blocks.f_50222_);
            }
            put(level, box, 50, 1, 49, Expedition.b("organ_wheel"));
            put(level, box, 49, 1, 50, Blocks.f_50039_); put(level, box, 48, 1, 50, Blocks.f_50039_);
            put(level, box, 48, 2, 50, Blocks.f_50164_.m_49966_()
                    .m_61124_(LeverBlock.f_53179_, AttachFace.FLOOR));
            for (int x = 46; x <= 48; x++) put(level, box, x, 0, 51, Blocks.f_50138_);
            // A stepped back wall: column height is 4 + abs(46 - x), so x 46 is 4 high and x 41
            // and 51 are 9 high, each topped with f_152593_.
            for (int x = 41; x <= 51; x++) {
                int h = 4 + Math.abs(46 - x);
                for (int y = 0; y < h; y++) put(level, box, x, y, 55, Blocks.f_50138_);
                put(level, box, x, h, 55, Blocks.f_152593_);
                put(level, box, x, 0, 54, Blocks.f_50065_);
            }
            // An L-shaped partition 5 high along x -49 and z 47, with a 3-high opening at (-52,
            // 47).
            for (int x = -57; x <= -49; x++) for (int z = 47; z <= 56; z++)
                if (x == -49 || z == 47) for (int y = 0; y < 5; y++) if (x != -52 || z != 47 || y >= 3)
                    put(level, box, x, y, z, Blocks.f_50745_);
            put(level, box, -54, 0, 54, Blocks.f_50041_);
            put(level, box, -54, 0, 53, Blocks.f_50336_);
            put(level, box, -56, 0, 54, Blocks.f_50745_);
            put(level, box, -56, 1, 54, Blocks.f_50233_);
            for (int y = 0; y < 3; y++) put(level, box, -51, 1 + y, 47, Blocks.f_50046_);
            put(level, box, 46, 0, 53, Expedition.b("organ_keys"));
            put(level, box, 11, 2, 28, Expedition.b("banquet_plate"));
            put(level, box, -55, 0, 29, Expedition.b("music_box"));
            put(level, box, 8, 1, 62, Expedition.b("family_portrait"));
            put(level, box, -42, 2, 38, Expedition.b("architect_model"));
            put(level, box, -41, 2, 38, Blocks.f_152594_);
            loot(level, box, -40, 1, 38, "estate_archive");
            put(level, box, 54, 0, 35, Expedition.b("dry_spout"));
            put(level, box, 55, 0, 35, Blocks.f_152594_); loot(level, box, 56, 0, 35, "estate_reliquary");
            put(level, box, -56, 0, 21, Expedition.b("laundry_hearth"));
            put(level, box, -55, 0, 21, Blocks.f_152594_);
            // A 10-high f_152555_ shaft at (-54, 21). The ladder one block west is placed one
            // higher each time, up to y 10, so it reaches the platform at y 9.
            for (int y = 0; y < 10; y++) {
                put(level, box, -54, y, 21, Blocks.f_152555_);
                put(level, box, -55, y + 1, 21, Blocks.f_50155_.m_49966_().m_61124_(LadderBlock.f_54337_, Direction.WEST));
            }
            // The platform leaves (-55, 21) open so the ladder passes through it.
            for (int x = -56; x <= -51; x++) for (int z = 18; z <= 22; z++)
                if (x != -55 || z != 21) put(level, box, x, 9, z, Blocks.f_50745_);
            // A 7 by 6 floor whose edge ring carries f_50411_ at y 1.
            for (int x = -42; x <= -36; x++) for (int z = 35; z <= 40; z++) {
                put(level, box, x, 0, z, Blocks.f_50745_);
                if (x == -42 || x == -36 || z == 35 || z == 40)
                    put(level, box, x, 1, z, Blocks.f_50411_);
            }
            for (int x : new int[]{-41, -37}) {
                put(level, box, x, 2, 36, Blocks.f_152592_);
                put(level, box, x, 3, 36, Blocks.f_152587_);
            }
            for (int x = 35; x <= 39; x++) for (int z = 19; z <= 24; z++) put(level, box, x, 0, z, Blocks.f_50350_);
            // Steps facing away from the centre flank the chamber entrance at x ±5, for z 58 to
            // 61.
            for (int x : new int[]{-5, 5}) for (int z = 58; z < 62; z++)
                put(level, box, x, 0, z, Blocks.f_50373_.m_49966_()
                        .m_61124_(StairBlock.f_56841_, x < 0 ? Direction.WEST : Direction.EAST));
        }

        /**
         * Adds features that depend only on the column, using ground so that those south of the
         * courtyard follow the terrain. Despite its name, it draws the twin towers, the rose
         * window, the garden, the graves and the buttresses.
         */
        private void cathedralColumn(WorldGenLevel level, BoundingBox box, int lx, int lz, int ground) {
            int ax = Math.abs(lx);
            // Chebyshev distance from the tower centre at (±19, 6). Offset 5 is the wall ring, so
            // each tower is 11 by 11.
            int offset = Math.max(Math.abs(ax - 19), Math.abs(lz - 6));
            if (offset <= 5) {
                for (int y = Math.min(-1, ground - 1); y < 0; y++)
                    put(level, box, lx, y, lz, Blocks.f_152550_);
                // Walls run to y 35, with f_152593_ bands at y 12, 23 and 34. The middle three
                // cells of each face get f_50214_ windows wherever y % 12 is from 5 to 9.
                if (offset == 5) for (int y = 0; y <= 35; y++) put(level, box, lx, y, lz,
                        y == 12 || y == 23 || y == 34 ? Blocks.f_152593_
                        : Math.abs(ax - 19) <= 1 || Math.abs(lz - 6) <= 1
                        ? y % 12 >= 5 && y % 12 <= 9 ? Blocks.f_50214_ : Blocks.f_152589_
                        : Blocks.f_152589_);
                for (int y = 36; y <= 52; y++) {
                    // The spire narrows by one ring every 3 blocks: y 37 gives inset 5, y 49 gives
                    // 1 and y 52 gives 0. The whole square is also floored at y 36.
                    int inset = (52 - y) / 3;
                    if (offset == inset || y == 36)
                        put(level, box, lx, y, lz, Blocks.f_50735_);
                }
                if (offset == 0) put(level, box, lx, 53, lz, Blocks.f_152587_);
            }
            if (lz == 5 && ax <= 9) {
                for (int y = 9; y <= 26; y++) {
                    // The rose window is a disc of squared radius at most 65 around height 18 on
                    // the keep front. Tracery of f_152593_ stays on the axes, the diagonals, the
                    // centre and the rim. For example, lx 3 at y 20 has distance 13 and is a
                    // window cell, while lx 2 at y 20 lies on a diagonal.
                    int dy = y - 18, distance = lx * lx + dy * dy;
                    if (distance <= 65) put(level, box, lx, y, lz,
                            distance < 50 && distance > 3 && lx != 0 && dy != 0 && ax != Math.abs(dy)
                                    ? Blocks.f_50214_ : Blocks.f_152593_);
                }
                // A V of f_152593_ under the disc, at y = 10 - abs(lx).
                if (ax <= 4) put(level, box, lx, 10 - ax, lz, Blocks.f_152593_);
            }
            if (lz >= -49 && lz <= -15 && ax >= 9 && ax <= 18) {
                // Flower beds sit at abs(lx) 11 and 16 on every sixth row counted from -49. The x
                // 11 rows carry the night_lily block.
                if ((ax == 11 || ax == 16) && Math.floorMod(lz + 49, 6) == 0) {
                    put(level, box, lx, ground - 1, lz, Blocks.f_152544_);
                    put(level, box, lx, ground, lz, Math.abs(lx) == 11
                            ? Expedition.b("night_lily") : Blocks.f_50071_);
                }
                if (ax == 14 && Math.floorMod(lz + 49, 9) == 0) {
                    put(level, box, lx, ground, lz, Blocks.f_152555_);
                    put(level, box, lx, ground + 1, lz, Blocks.f_152593_);
                }
            }
            if (ax == 6 && lz == -58) {
                for (int y = 0; y <= 3; y++) put(level, box, lx, ground + y,
                        lz, y < 2 ? Blocks.f_152593_ : Blocks.f_50138_);
                put(level, box, lx, ground + 4, lz, Blocks.f_152561_);
            }
            if (lx <= -42 && lx >= -51 && lz >= -52 && lz <= -44) {
                put(level, box, lx, ground - 1, lz, Blocks.f_152551_);
                if (lx == -49 && lz == -49) put(level, box, lx, ground, lz, Blocks.f_50679_);
                if (lx == -47 && lz == -49) {
                    put(level, box, lx, ground, lz, Blocks.f_152593_);
                    put(level, box, lx, ground + 1, lz, Blocks.f_50711_);
                }
                if (lx == -46 && lz == -49) put(level, box, lx, ground, lz, Blocks.f_152590_
                        .m_49966_().m_61124_(StairBlock.f_56841_, Direction.WEST));
            }
            if (lz >= -73 && lz <= -65 && ax == 4 && Math.floorMod(lz, 3) == 0)
                put(level, box, lx, ground - 3, lz, Blocks.f_152593_);
            if (lx == 13 && lz == -31) put(level, box, lx, ground, lz, Expedition.b("funeral_lantern"));
            if (lx == 14 && lz == -31) put(level, box, lx, ground, lz, Expedition.b("nameless_grave"));
            if (lx == -12 && lz == -26) put(level, box, lx, ground, lz, Expedition.b("apple_shadow"));
            // Buttresses stand at both keep sides in pairs of rows wherever lz % 12 is 0 or 1,
            // stepping down by 5 per block outward: heights 20, 15, 10 and 5 for ax 24 to 27.
            if (ax >= 24 && ax <= 27 && lz >= 12 && lz <= 60 && lz % 12 <= 1)
                for (int y = Math.min(-1, ground - 1); y <= 20 - (ax - 24) * 5; y++)
                    put(level, box, lx, y, lz, Blocks.f_152555_);
            // Covers an L of strips along ax 21 to 25 and along z -55 to -52. Posts 6 high stand
            // every 7 rows on the outer lines, and the f_152559_ layer at ground + 5 spans the
            // whole strip on top of them.
            if (ax >= 21 && ax <= 25 && lz >= -55 && lz <= -9 || lz >= -55 && lz <= -52 && ax >= 6 && ax <= 25) {
                put(level, box, lx, ground - 1, lz, Blocks.f_50222_);
                if ((ax == 21 || ax == 25) && Math.floorMod(lz + 55, 7) == 0)
                    for (int y = 0; y <= 5; y++) put(level, box, lx, ground + y, lz, Blocks.f_152555_);
                put(level, box, lx, ground + 5, lz, Blocks.f_152559_);
            }
        }

        /**
         * Builds a sloped path clipped to the box. The slope is computed from one fixed ground
         * sample at startZ, so every call that covers part of the path agrees on its heights. endZ
         * must differ from startZ.
         */
        private void approach(WorldGenLevel level, ChunkGenerator generator, BoundingBox box,
                              int centerX, int startZ, int endZ, int radius) {
            int minX = Math.max(centerX - radius, box.m_162395_() - ox), maxX = Math.min(centerX + radius, box.m_162399_() - ox);
            int minZ = Math.max(startZ, box.m_162398_() - oz), maxZ = Math.min(endZ, box.m_162401_() - oz);
            if (minX > maxX || minZ > maxZ) return;
            int start = ground(level, generator, centerX, startZ) - 1;
            for (int z = minZ; z <= maxZ; z++) {
                // Interpolates linearly from start down to -1 at endZ. For example, start 5 with z
                // 6 blocks in gives 5 - 6 * 6 / 12 = 2.
                int pathY = (int) Math.round(start + (double) (-1 - start) * (z - startZ) / (endZ - startZ));
                for (int x = minX; x <= maxX; x++) {
                    int terrain = ground(level, generator, x, z) - 1;
                    // Fills only when the terrain is below the path. If the terrain is higher, the
                    // loop range is empty.
                    for (int y = Math.min(terrain, pathY); y < pathY; y++)
                        put(level, box, x, y, z, Blocks.f_152551_);
                    int next = (int) Math.round(start + (double) (-1 - start)
                            * Math.min(endZ - startZ, z - startZ + 1) / (endZ - startZ));
                    int previous = (int) Math.round(start + (double) (-1 - start)
                            * Math.max(0, z - startZ - 1) / (endZ - startZ));
                    BlockState path = Blocks.f_152589_.m_49966_();
                    // A stair replaces a full block where a neighbouring row is higher. It faces
                    // SOUTH if the next row rises and NORTH if the previous one does.
                    if (next > pathY || previous > pathY)
                        path = Blocks.f_152590_.m_49966_().m_61124_(StairBlock.f_56841_,
                                next > pathY ? Direction.SOUTH : Direction.NORTH);
                    put(level, box, x, pathY, z, path);
                    // Clears at least 4 blocks above the path, or up to 2 above higher terrain,
                    // cutting a cutting through hills.
                    for (int y = pathY + 1; y <= Math.max(pathY + 4, terrain + 2); y++)
                        put(level, box, x, y, z, Blocks.f_50016_);
                }
            }
        }

        private void settlement(WorldGenLevel level, ChunkGenerator generator, BoundingBox box) {
            // Wraps the level so blueprint block writes outside this box are dropped.
            LevelAccessor gated = (LevelAccessor) Proxy.newProxyInstance(
                    LevelAccessor.class.getClassLoader(), new Class[]{LevelAccessor.class},
                    (proxy, method, args) -> {
                        // Only block writes whose first argument is a BlockPos outside box are
                        // dropped, and they report false. Every other call is forwarded to the
                        // real level.
                        if (BlueprintCalls.OPERATIONS.get(method) == BlueprintCalls.Operation.SET_BLOCK
                                && args[0] instanceof BlockPos p && !box.m_71051_(p)) return false;
                        return method.invoke(level, args);
                    });
            for (int i = 0; i < 4; i++) {
                // Houses are built at hy 0, the castle floor level, regardless of the terrain at
                // the house site.
                int hx = HOMES[i][0], hz = HOMES[i][1], hy = 0;
                BlockPos house = new BlockPos(ox + hx, oy, oz + hz);
                for (int x = -5; x <= 5; x++) for (int z = -5; z <= 5; z++)
                    if (box.m_71051_(house.m_7918_(x, 0, z))) {
                        // Under each house, an 11 by 11 pad is filled from at most 12 below, and
                        // the space is cleared 12 blocks up.
                        for (int y = Math.max(hy - 12, ground(level, generator, hx + x, hz + z) - 1);
                             y < hy; y++) put(level, box, hx + x, y, hz + z, Blocks.f_152551_);
                        for (int y = hy; y < hy + 12; y++)
                            put(level, box, hx + x, y, hz + z, Blocks.f_50016_);
                    }
                StructureDetail.gothicHouse(gated, house);
                // Each house gets a different marker block two west and one south of its origin,
                // chosen by index.
                put(level, box, hx - 2, hy, hz + 1, i == 0 ? Blocks.f_50255_
                        : i == 1 ? Blocks.f_50625_ : i == 2 ? Blocks.f_50624_
                        : Blocks.f_50617_);
                loot(level, box, hx + 2, hy, hz + 2, i == 2 ? "castle_library" : "village");
                // Each house has two residents, bits i and i + 4, so all eight house bits are
                // used.
                spawnResident(level, box, i, house, false);
                spawnResident(level, box, i + 4, house.m_7918_(2, 0, -2), false);
            }
            // Each annex entry holds an x offset, a z offset and a type. The type picks the house
            // design, the marker block and the loot table.
            int[][] annexes = {{-36, -62, 1}, {36, -62, 2}, {-46, 72, 6}, {46, 72, 4}};
            for (int i = 0; i < annexes.length; i++) {
                int hx = annexes[i][0], hz = annexes[i][1], type = annexes[i][2];
                BlockPos house = new BlockPos(ox + hx, oy, oz + hz);
                StructureDetail.professionHouse(gated, house, type);
                put(level, box, hx - 2, 0, hz, type == 1 ? Blocks.f_50625_
                        : type == 2 ? Blocks.f_50255_ : type == 6 ? Blocks.f_50624_
                        : Blocks.f_50618_);
                loot(level, box, hx + 2, 0, hz + 2, type == 6 ? "estate_archive"
                        : type == 4 ? "estate_pantry" : "estate_watch");
                spawnResident(level, box, 24 + i, house, false);
            }
            // Four roads 3 wide run across x -48 to 48. The z 63 road skips the keep span (abs(x)
            // <= 25), and the z -68 road skips the bridge (abs(x) <= 11).
            for (int z : new int[]{-68, -54, -28, 63}) for (int x = -48; x <= 48; x++) for (int dz = -1; dz <= 1; dz++)
                if ((Math.abs(x) > 25 || z < 0) && (z != -68 || Math.abs(x) > 11))
                    put(level, box, x, -1, z + dz, Blocks.f_50222_);
            // Four gargoyles, bits 8 to 11, stand at x ±14 and z 12 or 55, one block above the
            // floor.
            for (int i = 0; i < 4; i++) spawnResident(level, box, 8 + i,
                    new BlockPos(ox + (i % 2 == 0 ? -14 : 14), oy + 1, oz + (i < 2 ? 12 : 55)), true);
        }

        private void spawnResident(WorldGenLevel level, BoundingBox box, int bit, BlockPos position, boolean golem) {
            // Skips the spawn if the bit is already set or if the position lies outside this
            // call's box. Bits go up to 27, so the shift stays within an int.
            if ((residents & 1 << bit) != 0 || !box.m_71051_(position)) return;
            Mob mob = golem ? (Mob) ((EntityType<?>) Expedition.MOBS.get("gargoyle").get()).m_20615_(level.m_6018_())
                    : (Mob) ((EntityType<?>) VampireDaggerMod.VAMPIRE.get()).m_20615_(level.m_6018_());
            if (mob != null) {
                mob.m_7678_(position.m_123341_() + 0.5, position.m_123342_(), position.m_123343_() + 0.5, 0.0F, 0.0F);
                mob.m_21530_();
                // The bit is recorded only on a successful add, so a failed spawn is retried on a
                // later call.
                if (level.m_7967_(mob)) residents |= 1 << bit;
            }
        }

        void interior(WorldGenLevel level, BoundingBox box) {
            // A gallery floor at y 9 spans the back of the keep from x -21 to 21, with three
            // blocks of headroom and f_50483_ rails at z 57 and 62.
            for (int x = -21; x <= 21; x++) for (int z = 58; z <= 61; z++) {
                put(level, box, x, 9, z, Blocks.f_50745_);
                for (int y = 10; y <= 12; y++) put(level, box, x, y, z, Blocks.f_50016_);
            }
            for (int x = -18; x <= 18; x++) {
                put(level, box, x, 10, 57, Blocks.f_50483_);
                put(level, box, x, 10, 62, Blocks.f_50483_);
            }
            // Pews stand in rows every 10 blocks from z 18 to 48 at x ±12. Each row is 5 wide,
            // with a north-facing step two blocks behind it and a lit candle at its centre.
            for (int x : new int[]{-12, 12}) for (int z = 18; z <= 48; z += 10) {
                for (int ix = -2; ix <= 2; ix++) {
                    put(level, box, x + ix, 0, z, Blocks.f_50483_);
                    put(level, box, x + ix, 1, z, Blocks.f_50172_);
                    put(level, box, x + ix, 0, z + 2, Blocks.f_50373_
                            .m_49966_().m_61124_(StairBlock.f_56841_, Direction.NORTH));
                }
                put(level, box, x, 2, z, Blocks.f_152523_.m_49966_()
                        .m_61124_(CandleBlock.f_152791_, true));
            }
            // Four chandeliers hang from chains at y 14 to 30, with the lantern set as hanging at
            // y 13.
            for (int z = 18; z <= 54; z += 12) {
                for (int y = 14; y <= 30; y++) put(level, box, 0, y, z, Blocks.f_50184_);
                put(level, box, 0, 13, z, Blocks.f_50682_.m_49966_().m_61124_(LanternBlock.f_153459_, true));
            }
            // Side balconies at y 9 cover x ±19 to 21 from z 10 to 59.
            for (int x : new int[]{-21, -20, -19, 19, 20, 21}) for (int z = 10; z < 60; z++)
                put(level, box, x, 9, z, Blocks.f_50745_);
            // Ten steps rise from (19 to 21, 0, 10) to y 9 at z 19, each with 3 blocks cleared
            // above. That clearance also cuts the balcony floor at z 16 to 18, giving headroom on
            // the climb.
            for (int i = 0; i < 10; i++) for (int x = 19; x <= 21; x++) {
                put(level, box, x, i, 10 + i, Blocks.f_50373_.m_49966_()
                        .m_61124_(StairBlock.f_56841_, Direction.SOUTH));
                for (int y = i + 1; y < i + 4; y++) put(level, box, x, y, 10 + i, Blocks.f_50016_);
            }
            for (int x : new int[]{-18, 18}) for (int z = 20; z < 60; z++) put(level, box, x, 10, z, Blocks.f_50483_);
            for (int z = 24; z <= 48; z += 8) {
                put(level, box, -46, 0, z, Blocks.f_50483_);
                put(level, box, -46, 1, z, Blocks.f_50172_);
                put(level, box, -44, 0, z, Blocks.f_50624_);
                for (int x : new int[]{40, 44, 48, 52}) put(level, box, x, 0, z, Blocks.f_50373_
                        .m_49966_().m_61124_(StairBlock.f_56841_, Direction.NORTH));
            }
            for (int x = -3; x <= 3; x++) for (int z = 58; z <= 64; z++) put(level, box, x, 0, z, Blocks.f_50735_);
        }

        /**
         * A 3 by 5 coffin centred on (x, z) along z. Its rim is f_50735_ and its middle strip
         * f_50108_, with f_50738_ side rails at y + 1 and an f_50737_ at the +z end.
         */
        private void coffin(WorldGenLevel level, BoundingBox box, int x, int y, int z) {
            for (int dx = -1; dx <= 1; dx++) for (int dz = -2; dz <= 2; dz++)
                put(level, box, x + dx, y, z + dz, Math.abs(dx) == 1 || Math.abs(dz) == 2
                        ? Blocks.f_50735_ : Blocks.f_50108_);
            for (int dz = -2; dz <= 2; dz++) for (int dx : new int[]{-1, 1})
                put(level, box, x + dx, y + 1, z + dz, Blocks.f_50738_);
            put(level, box, x, y + 1, z + 2, Blocks.f_50737_);
        }

        void rooms(WorldGenLevel level, BoundingBox box) {
            for (int side : new int[]{-1, 1}) {
                // The inner wall at x ±8 runs from z 22 to 54. Doorways 3 wide and 4 high are left
                // where floorMod(z - 22, 14) is 5 to 7, which is z 27 to 29 and 41 to 43.
                for (int z = 22; z <= 54; z++) for (int y = 0; y <= 8; y++)
                    if (Math.floorMod(z - 22, 14) < 5 || Math.floorMod(z - 22, 14) > 7 || y >= 4)
                        put(level, box, side * 8, y, z, Blocks.f_152589_);
                // Cross walls at z 22, 36, 50 and 54 divide each side into rooms, under a ceiling
                // at y 8.
                for (int z : new int[]{22, 36, 50, 54}) for (int x = 9; x <= 17; x++)
                    for (int y = 0; y <= 8; y++) put(level, box, side * x, y, z, Blocks.f_152589_);
                for (int x = 9; x <= 17; x++) for (int z = 22; z <= 54; z++)
                    put(level, box, side * x, 8, z, Blocks.f_50745_);
                // The rooms at z 27 and 41 face the doorways. Each gets a 2-high f_50078_ row five
                // blocks further along, a furnishing block, a loot chest and a lantern on a chain.
                for (int z : new int[]{27, 41}) {
                    for (int x = 10; x <= 16; x++) {
                        put(level, box, side * x, 0, z + 5, Blocks.f_50078_);
                        put(level, box, side * x, 1, z + 5, Blocks.f_50078_);
                    }
                    put(level, box, side * 12, 0, z, side < 0 ? Blocks.f_50624_ : Blocks.f_50255_);
                    put(level, box, side * 15, 0, z, Blocks.f_50618_);
                    loot(level, box, side * 10, 0, z + 2, side < 0 ? "estate_archive" : "estate_pantry");
                    for (int y = 5; y < 8; y++) put(level, box, side * 13, y, z, Blocks.f_50184_);
                    put(level, box, side * 13, 4, z, Blocks.f_50682_.m_49966_().m_61124_(LanternBlock.f_153459_, true));
                }
            }
            for (int tx : new int[]{-65, 65}) for (int tz : new int[]{-62, 0, 72}) {
                int height = 30 + (tz + 62) / 12;
                // Tower rooms repeat every 9 blocks below height - 3. Above the ground floor, y is
                // floor + 1, so each room sits on the tower floor laid at floor. For tz -62
                // (height 30) that gives y 0, 10 and 19; for tz 72 (height 41) it gives 0, 10, 19,
                // 28 and 37.
                for (int floor = 0; floor < height - 3; floor += 9) {
                    int y = floor == 0 ? 0 : floor + 1;
                    coffin(level, box, tx - 3, y, tz + 2);
                    loot(level, box, tx + 3, y, tz + 3, floor == 0 ? "estate_watch" : "estate_reliquary");
                    put(level, box, tx + 3, y, tz - 3, Blocks.f_50618_);
                    put(level, box, tx - 4, y, tz - 4, Blocks.f_50078_);
                    put(level, box, tx - 4, y + 1, tz - 4, Blocks.f_50078_);
                    put(level, box, tx, y, tz - 4, Blocks.f_152593_);
                    put(level, box, tx, y + 1, tz - 4, Expedition.b("funeral_lantern"));
                }
            }
            // A hall shell 23 by 21 spans y 30 to 50. Windows appear where y % 7 is 2 to 4 on
            // every fifth row or column, and the inside is cleared.
            for (int x = -11; x <= 11; x++) for (int z = 44; z <= 64; z++)
                for (int y = 30; y <= 50; y++) put(level, box, x, y, z,
                        Math.abs(x) == 11 || z == 44 || z == 64
                                ? (y % 7 >= 2 && y % 7 <= 4 && (x % 5 == 0 || z % 5 == 0)
                                    ? Blocks.f_50214_ : Blocks.f_152589_) : Blocks.f_50016_);
            for (int x = -11; x <= 11; x++) for (int z = 44; z <= 64; z++) {
                for (int y : new int[]{30, 36, 42}) put(level, box, x, y, z, Blocks.f_50745_);
                // The roof rises from 51 at the side walls to 54 at x 0.
                int roof = 51 + (11 - Math.abs(x)) / 3;
                for (int y = 50; y < roof; y++) put(level, box, x, y, z, Blocks.f_152559_);
                put(level, box, x, roof, z, Blocks.f_152561_);
            }
            // 33 steps in three flights of 11 climb from y 10 to 42. Flights 0 and 2 run south
            // along x 6 to 7 from z 47 to 57, and flight 1 runs north along x 8 to 9. For example,
            // step 15 is flight 1, index 4, at x 8 and z 53.
            for (int step = 0; step < 33; step++) {
                int flight = step / 11, index = step % 11, y = 10 + step;
                int z = flight % 2 == 0 ? 47 + index : 57 - index, x = flight % 2 == 0 ? 6 : 8;
                for (int dx = 0; dx < 2; dx++) {
                    put(level, box, x + dx, y - 1, z, Blocks.f_152589_);
                    put(level, box, x + dx, y, z, Blocks.f_50373_.m_49966_()
                            .m_61124_(StairBlock.f_56841_, flight % 2 == 0 ? Direction.SOUTH : Direction.NORTH));
                    // Four cells are cleared above each step. This cuts openings through the hall
                    // floors at y 30 and 36 where a flight passes them.
                    for (int clear = 1; clear <= 4; clear++) put(level, box, x + dx, y + clear, z, Blocks.f_50016_);
                }
                // At index 10, a landing 4 wide across x 6 to 9 links the end of one flight to the
                // start of the next.
                if (index == 10) for (int landingX = 6; landingX <= 9; landingX++) for (int landingZ = z; landingZ <= z; landingZ++) {
                    put(level, box, landingX, y, landingZ, Blocks.f_50745_);
                    for (int clear = 1; clear <= 4; clear++) put(level, box, landingX, y + clear, landingZ, Blocks.f_50016_);
                }
            }
            // A passage at y 9 from x 6 to 21 joins the balcony to the foot of the first flight at
            // z 47.
            for (int x = 6; x <= 21; x++) for (int z = 45; z <= 46; z++) {
                put(level, box, x, 9, z, Blocks.f_50745_);
                for (int y = 10; y <= 13; y++) put(level, box, x, y, z, Blocks.f_50016_);
            }
            for (int floor : new int[]{31, 37}) {
                for (int x = -9; x <= 0; x++) {
                    put(level, box, x, floor, 62, Blocks.f_50078_);
                    put(level, box, x, floor + 1, 62, Blocks.f_50078_);
                }
                put(level, box, -5, floor, 52, Blocks.f_50624_);
                loot(level, box, -8, floor, 47, floor == 31 ? "estate_archive" : "estate_reliquary");
            }
            // The boss's coffin sits at y 42, replacing the top hall floor there; m_213694_ spawns
            // Dracula one block above it.
            coffin(level, box, 0, 42, 55);
            put(level, box, -5, 43, 59, Blocks.f_50265_);
            for (int x : new int[]{-4, 4}) {
                put(level, box, x, 43, 55, Blocks.f_152593_);
                put(level, box, x, 44, 55, Expedition.b("funeral_lantern"));
            }
            for (int y = 46; y <= 50; y++) put(level, box, 0, y, 48, Blocks.f_50184_);
            put(level, box, 0, 45, 48, Blocks.f_50682_.m_49966_().m_61124_(LanternBlock.f_153459_, true));
        }

        /**
         * The box check comes before placing, so no block entity is read outside the box. The
         * chest gets the table vampiredagger:chests/<table> through m_59626_, together with
         * p.m_121878_().
         */
        private void loot(WorldGenLevel level, BoundingBox box, int x, int y, int z, String table) {
            BlockPos p = new BlockPos(ox + x, oy + y, oz + z);
            if (!box.m_71051_(p)) return;
            put(level, box, x, y, z, Blocks.f_50087_);
            // The table is set only if the block entity at the position is a ChestBlockEntity.
            if (level.m_7702_(p) instanceof ChestBlockEntity chest)
                chest.m_59626_(new ResourceLocation("vampiredagger",
                        "chests/" + table), p.m_121878_());
        }
    }
}
