/*
 * Builds one of five generated sites around the middle of a chunk. It checks height bounds, the
 * fluid state under each column and the slope over the footprint, then levels a square pad and
 * writes the structure for its Kind straight into the world. FORTRESS and CRYPT are placed only in
 * the one chunk per 12x12-chunk region that arenaChunk selects, unless SiteStructure.recording
 * reports true. VILLAGE hands off to NightVillage.place after a search for nearby fluid; the other
 * kinds build walls, towers and contents with the local helpers and StructureDetail. Later writes
 * overwrite earlier ones, so the order of the steps decides the final blocks.
 */
package com.melnetia.vampiredagger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.FarmBlock;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public class RuinFeature extends Feature<NoneFeatureConfiguration> {
    public enum Kind { FORTRESS, CRYPT, CAMP, HUNTER_FORTRESS, VILLAGE }

    private final Kind kind;

    public RuinFeature(Kind kind) {
        super(NoneFeatureConfiguration.f_67815_);
        this.kind = kind;
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.m_159774_();
        BlockPos origin = context.m_159777_();
        // Snaps the origin to its chunk's middle: x 37 gives (37 >> 4) * 16 + 8 = 40, and x -5
        // gives -16 + 8 = -8, since the shift rounds down.
        int cx = (origin.m_123341_() >> 4) * 16 + 8, cz = (origin.m_123343_() >> 4) * 16 + 8;
        if (!SiteStructure.recording(level) && (kind == Kind.FORTRESS || kind == Kind.CRYPT)
                && !arenaChunk(cx >> 4, cz >> 4, level.m_7328_())) {
            return false;
        }
        BlockPos center = new BlockPos(cx, level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, cx, cz), cz);
        // Half-width of the square footprint: 5 for CAMP (11x11), 8 for CRYPT (17x17) and 15 for
        // the rest (31x31).
        int radius = kind == Kind.CAMP ? 5 : kind == Kind.CRYPT ? 8 : 15;
        // Rejects centres near the level's lower bound or within 18 blocks of its upper one, and
        // centres whose block below fails the m_76178_ check on its fluid state.
        if (center.m_123342_() < level.m_5736_() + 1 || center.m_123342_() > level.m_151558_() - 18
                || !level.m_8055_(center.m_7495_()).m_60819_().m_76178_()) return false;
        int lo = Integer.MAX_VALUE, hi = Integer.MIN_VALUE;
        boolean water = false;
        for (int dx = -radius; dx <= radius; dx++) for (int dz = -radius; dz <= radius; dz++) {
            int y = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, cx + dx, cz + dz);
            lo = Math.min(lo, y); hi = Math.max(hi, y);
            if (!level.m_8055_(new BlockPos(cx + dx, y - 1, cz + dz)).m_60819_().m_76178_()) return false;
        }
        // The allowed height spread is 12 for VILLAGE and 5 otherwise; surface heights 64 to 70 (a
        // spread of 6) reject a fortress but pass a village.
        if (hi - lo > (kind == Kind.VILLAGE ? 12 : 5)) return false;
        // Moving the centre to the highest column puts every other column at or below it, which
        // the foundation fill relies on.
        center = new BlockPos(cx, hi, cz);
        if (kind == Kind.VILLAGE) {
            // Samples 17x17 points, 4 blocks apart, across a 65x65 area that reaches past the
            // footprint, and requires at least one point whose fluid matches FluidTags.f_13131_.
            for (int dx = -32; dx <= 32; dx += 4) for (int dz = -32; dz <= 32; dz += 4) {
                int y = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, cx + dx, cz + dz);
                if (level.m_6425_(new BlockPos(cx + dx, y - 1, cz + dz)).m_205070_(FluidTags.f_13131_)) water = true;
            }
            if (!water) return false;
        }
        if (kind == Kind.VILLAGE) return NightVillage.place(level, new BlockPos(cx, hi, cz)) > 0;
        Block material = kind == Kind.CAMP || kind == Kind.HUNTER_FORTRESS ? Blocks.f_50222_ : Expedition.b("nightstone_bricks");
        for (int dx = -radius; dx <= radius; dx++) for (int dz = -radius; dz <= radius; dz++) {
            int y = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, cx + dx, cz + dz);
            // Fills from each column's surface up to just under the centre: with the centre at 68
            // and a column height of 65, below runs -4 to -1 and fills y 64 to 67, while a column
            // at height 68 gets only y 67.
            for (int below = Math.min(-1, y - center.m_123342_() - 1); below < 0; below++)
                set(level, center.m_7918_(dx, below, dz), material);
            for (int above = 0; above < 12; above++) set(level, center.m_7918_(dx, above, dz), Blocks.f_50016_);
        }
        if (kind == Kind.CAMP) {
            hunterTent(level, center.m_7918_(-1, 0, 0));
            StructureDetail.camp(level, center);
            set(level, center.m_7918_(4, 0, 1), Blocks.f_50683_);
            chest(level, center.m_7918_(-1, 0, 2), "hunter");
            spawn(level, center.m_7918_(2, 0, 3), "hunter_blade");
            spawn(level, center.m_7918_(-3, 0, 3), "hunter_crossbowman");
            garden(level, center.m_7918_(0, 0, -4));
            return true;
        }
        if (kind == Kind.VILLAGE) {
            for (int side = 0; side < 4; side++) {
                int hx = side % 2 == 0 ? -9 : 9, hz = side < 2 ? -8 : 8;
                hut(level, center.m_7918_(hx, 0, hz), Blocks.f_50745_, 4);
                DeepTrader trader = Expedition.TRADER.get().m_20615_(level.m_6018_());
                if (trader != null) {
                    trader.profession(side);
                    trader.m_7678_(center.m_123341_() + hx + 0.5, center.m_123342_(),
                            center.m_123343_() + hz + 0.5, 0, 0);
                    level.m_7967_(trader);
                }
                chest(level, center.m_7918_(hx + 2, 0, hz + 2), "village");
            }
            for (int cxp : new int[]{-4, 4}) for (int czp : new int[]{-4, 4}) {
                for (int level2 = 0; level2 < 3; level2++) set(level, center.m_7918_(cxp, level2, czp), Blocks.f_50483_);
                set(level, center.m_7918_(cxp, 3, czp), Blocks.f_50682_);
            }
            return true;
        }
        int wall = kind == Kind.CRYPT ? 5 : 7;
        for (int dx = -radius; dx <= radius; dx++) for (int dz = -radius; dz <= radius; dz++) {
            if (Math.abs(dx) == radius || Math.abs(dz) == radius) {
                for (int above = 0; above < wall; above++)
                    if (dz != -radius || Math.abs(dx) > 2 || above >= 4) set(level, center.m_7918_(dx, above, dz), material);
                if ((dx + dz) % 2 == 0) set(level, center.m_7918_(dx, wall, dz), material);
            }
        }
        if (kind == Kind.CRYPT) {
            StructureDetail.crypt(level, center);
            // Twelve spots, four x by three z, each a f_152553_ block with f_152593_ one step
            // south at pz + 1; no px is 0, so the altar at (0, 0, 4) stays intact.
            for (int px : new int[]{-5, -2, 2, 5}) for (int pz : new int[]{-4, 0, 4}) {
                set(level, center.m_7918_(px, 0, pz), Blocks.f_152553_);
                set(level, center.m_7918_(px, 0, pz + 1), Blocks.f_152593_);
            }
            set(level, center.m_7918_(0, 0, 4), Expedition.b("bell_altar"));
            spawn(level, center.m_7918_(0, 1, 4), "bell_keeper");
            chest(level, center.m_7918_(-6, 0, 6), "crypt");
            return true;
        }
        // towers at the corners
        for (int sx : new int[]{-radius + 2, radius - 2}) for (int sz : new int[]{-radius + 2, radius - 2}) {
            // Each tower is a hollow 5x5 shell ten blocks tall, centred radius - 2 in from a
            // corner (±13 for radius 15), with a solid floor at y 6 level with the walkway.
            for (int y = 0; y < 10; y++) for (int tx = -2; tx <= 2; tx++) for (int tz = -2; tz <= 2; tz++) {
                if (Math.abs(tx) == 2 || Math.abs(tz) == 2 || y == 6) set(level, center.m_7918_(sx + tx, y, sz + tz), material);
            }
        }
        // interior walkway ring and a stair ramp up to it
        for (int dx = -radius + 1; dx <= radius - 1; dx++) for (int dz = -radius + 1; dz <= radius - 1; dz++)
            if (Math.abs(dx) >= radius - 2 || Math.abs(dz) >= radius - 2) set(level, center.m_7918_(dx, 6, dz), material);
        // Seven-step ramp, three wide from dx -radius+1, climbing one block per step from dz -6 to
        // 0, so step 6 lands at the walkway height of 6; each step has solid fill below it and
        // three blocks cleared above it, which also opens the walkway ring over steps 3 to 5.
        for (int step = 0; step < 7; step++) {
            for (int dx = -radius + 1; dx <= -radius + 3; dx++) {
                for (int below = 0; below < step; below++) set(level, center.m_7918_(dx, below, -6 + step), material);
                set(level, center.m_7918_(dx, step, -6 + step), Blocks.f_50194_.m_49966_().m_61124_(StairBlock.f_56841_, Direction.SOUTH));
                for (int above = step + 1; above <= step + 3; above++)
                    set(level, center.m_7918_(dx, above, -6 + step), Blocks.f_50016_);
            }
        }
        // doorways through the tower walls
        for (int sx : new int[]{-radius + 2, radius - 2}) for (int sz : new int[]{-radius + 2, radius - 2})
            for (int y : new int[]{0, 1, 2, 7, 8, 9}) {
                set(level, center.m_7918_(sx + (sx < 0 ? 2 : -2), y, sz), Blocks.f_50016_);
                set(level, center.m_7918_(sx, y, sz + (sz < 0 ? 2 : -2)), Blocks.f_50016_);
            }
        StructureDetail.fortress(level, center, radius, kind == Kind.HUNTER_FORTRESS);
        if (kind == Kind.FORTRESS) {
            set(level, center.m_7918_(0, 0, 7), Expedition.b("gargoyle_altar"));
            spawn(level, center.m_7918_(0, 1, 7), "stone_gargoyle");
            spawn(level, center.m_7918_(-8, 0, 0), "gargoyle");
            spawn(level, center.m_7918_(8, 0, 0), "rusted_guard");
            chest(level, center.m_7918_(10, 0, 10), "fortress");
        } else {
            // The tents span x -11 to -5 and 5 to 11 at z 3 to 11; the three single blocks placed
            // next lie inside them and replace tent blocks.
            hunterTent(level, center.m_7918_(-8, 0, 7));
            hunterTent(level, center.m_7918_(8, 0, 7));
            set(level, center.m_7918_(-7, 0, 7), Blocks.f_50322_);
            set(level, center.m_7918_(-9, 0, 8), Blocks.f_50620_);
            set(level, center.m_7918_(8, 0, 8), Blocks.f_50255_);
            chest(level, center.m_7918_(9, 0, 7), "hunter");
            spawn(level, center.m_7918_(0, 0, 8), "hunter_captain");
            // Both crossbowmen stand at y 7, on top of the y 6 walkway along the north wall.
            spawn(level, center.m_7918_(-10, 7, -radius + 1), "hunter_crossbowman");
            spawn(level, center.m_7918_(10, 7, -radius + 1), "hunter_crossbowman");
            spawn(level, center.m_7918_(-5, 0, 0), "hunter_gunner");
            spawn(level, center.m_7918_(5, 0, 0), "hunter_blade");
            garden(level, center.m_7918_(0, 0, 11));
            SiteStructure.spawn(level, center.m_7918_(-8, 0, 6), "hunter_trader", -1);
        }
        return true;
    }

    /**
     * Groups chunks into 12x12 regions with floorDiv and seeds a random from the world seed mixed
     * with the region indices, so the choice depends only on the seed and the region. a and b are
     * 3 plus draws from that random; only the chunk whose floorMod offset equals (a, b) passes, so
     * each region holds at most one arena chunk. Chunk x -1, for example, is region -1 at offset
     * 11.
     */
    public static boolean arenaChunk(int cx, int cz, long seed) {
        int rx = Math.floorDiv(cx, 12), rz = Math.floorDiv(cz, 12);
        RandomSource random = RandomSource.m_216335_(seed ^ rx * 341873128712L ^ rz * 132897987541L);
        int a = 3 + random.m_188503_(6), b = 3 + random.m_188503_(6);
        return Math.floorMod(cx, 12) == a && Math.floorMod(cz, 12) == b;
    }

    public static void hunterTent(LevelAccessor level, BlockPos center) {
        // cloth vault and beams
        for (int dx = -3; dx <= 3; dx++) for (int dz = -4; dz <= 4; dz++) {
            int height = 4 - Math.abs(dx), side = Math.abs(dx);
            for (int y = 0; y <= 4; y++) level.m_7731_(center.m_7918_(dx, y, dz), Blocks.f_50016_.m_49966_(), 2);
            level.m_7731_(center.m_7918_(dx, height, dz), (dz % 4 == 0 ? Blocks.f_50106_ : Blocks.f_50102_).m_49966_(), 2);
            if (side == 3) level.m_7731_(center.m_7918_(dx, 0, dz), Blocks.f_50106_.m_49966_(), 2);
            // Closes the south end (dz 4) fully below the roof and the north end only where |dx| >
            // 1, leaving a three-wide entrance at dx -1 to 1.
            if (dz == 4 || (dz == -4 && side > 1)) for (int y = 0; y < height; y++)
                level.m_7731_(center.m_7918_(dx, y, dz), Blocks.f_50102_.m_49966_(), 2);
        }
        // The ridge beam at y 4 runs along Z and overwrites the roof block that the vault placed
        // at dx 0.
        for (int dz = -4; dz <= 4; dz++)
            level.m_7731_(center.m_7918_(0, 4, dz), Blocks.f_50009_.m_49966_()
                    .m_61124_(RotatedPillarBlock.f_55923_, Direction.Axis.Z), 2);
        for (int dx : new int[]{-2, 2}) for (int dz : new int[]{-4, 4})
            for (int y = 0; y < 3; y++) level.m_7731_(center.m_7918_(dx, y, dz), Blocks.f_50483_.m_49966_(), 2);
        for (int dx : new int[]{-4, 4}) for (int dz : new int[]{-4, 4})
            level.m_7731_(center.m_7918_(dx, 0, dz), Blocks.f_50483_.m_49966_(), 2);
        level.m_7731_(center.m_7918_(0, 3, 1), Blocks.f_50681_.m_49966_().m_61124_(LanternBlock.f_153459_, true), 2);
        level.m_7731_(center.m_7918_(1, 0, 2), Blocks.f_50618_.m_49966_(), 2);
        // Both halves face NORTH with the head one block north of the foot, so together they form
        // a single bed.
        level.m_7731_(center.m_7918_(-1, 0, 0), Blocks.f_50026_.m_49966_().m_61124_(BedBlock.f_54117_, Direction.NORTH).m_61124_(BedBlock.f_49440_, BedPart.FOOT), 2);
        level.m_7731_(center.m_7918_(-1, 0, -1), Blocks.f_50026_.m_49966_().m_61124_(BedBlock.f_54117_, Direction.NORTH).m_61124_(BedBlock.f_49440_, BedPart.HEAD), 2);
    }

    private void garden(WorldGenLevel level, BlockPos center) {
        set(level, center.m_7918_(0, -1, 1), Blocks.f_49990_);
        for (int dx = -2; dx <= 2; dx++) {
            set(level, center.m_7918_(dx, -1, 0), Blocks.f_50093_.m_49966_()
                    .m_61124_(FarmBlock.f_53243_, 7));
            set(level, center.m_7918_(dx, 0, 0), Expedition.b("garlic_crop").m_49966_()
                    .m_61124_(CropBlock.f_52244_, 7));
        }
    }

    private void hut(WorldGenLevel level, BlockPos center, Block wall, int r) {
        StructureDetail.house(level, center);
    }

    /**
     * Assigns the loot table vampiredagger:chests/<table> when a ChestBlockEntity is present,
     * seeded by pos.m_121878_(), so a given position always gets the same seed.
     */
    private void chest(WorldGenLevel level, BlockPos pos, String table) {
        set(level, pos, Blocks.f_50087_);
        if (level.m_7702_(pos) instanceof ChestBlockEntity chest)
            chest.m_59626_(new ResourceLocation("vampiredagger", "chests/" + table), pos.m_121878_());
    }

    private void spawn(WorldGenLevel level, BlockPos pos, String id) {
        SiteStructure.spawn(level, pos, id, -1);
    }

    private void set(WorldGenLevel level, BlockPos pos, Block block) {
        level.m_7731_(pos, block.m_49966_(), 2);
    }

    private void set(WorldGenLevel level, BlockPos pos, BlockState state) {
        level.m_7731_(pos, state, 2);
    }
}
