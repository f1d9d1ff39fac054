/*
 * Places one of several fortified ruins at the centre of a chunk, chosen by the Kind it was built
 * with. m_142674_ snaps the anchor to the chunk centre and rejects sites that fail the height,
 * fluid and flatness checks. It then levels a square pad and builds whatever the kind calls for: a
 * camp, a walled crypt, or a walled fortress with corner towers. Villages are handed off to
 * NightVillage. Chests, mobs, gardens and tents are placed through the small helpers at the end,
 * and every block write goes to the level with flag 2.
 */
package com.melnetia.vampiredagger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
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
    /**
     * The kind decides the pad radius (CAMP 5, CRYPT 8, any other 15), the wall block, the
     * flatness tolerance and which branch of m_142674_ builds the site.
     */
    public enum Kind { FORTRESS, CRYPT, CAMP, HUNTER_FORTRESS, VILLAGE }

    private final Kind kind;

    public RuinFeature(Kind kind) {
        super(NoneFeatureConfiguration.f_67815_);
        this.kind = kind;
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.m_159774_();
        BlockPos anchor = context.m_159777_();
        // Snaps to the centre of the anchor's chunk: x=37 gives 37>>4=2, so 2*16+8=40; x=-5 gives
        // -1, so -8. Because of the arithmetic shift, negative coordinates also land on their own
        // chunk's centre.
        int originX = (anchor.m_123341_() >> 4) * 16 + 8;
        int originZ = (anchor.m_123343_() >> 4) * 16 + 8;
        // Unless SiteStructure is recording, FORTRESS and CRYPT are only allowed in the one arena
        // chunk of their 12x12 region that arenaChunk picks from the seed.
        if (!SiteStructure.recording(level) && (kind == Kind.FORTRESS || kind == Kind.CRYPT) && !arenaChunk(originX >> 4, originZ >> 4, level.m_7328_())) return false;
        BlockPos origin = new BlockPos(originX, level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, originX, originZ), originZ);
        int radius = kind == Kind.CAMP ? 5 : kind == Kind.CRYPT ? 8 : 15;
        // Rejects an origin one block or less above the level's minimum height, an origin less
        // than 18 below its upper limit, and any fluid under the origin.
        if (origin.m_123342_() < level.m_5736_() + 1 || origin.m_123342_() > level.m_151558_() - 18 || !level.m_8055_(origin.m_7495_()).m_60819_().m_76178_()) return false;
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        boolean water = false;
        // Scans every column of the (2r+1)-square pad, so 31x31 for radius 15, tracking the lowest
        // and highest surface and bailing out on the first fluid found under any column.
        for (int dx = -radius; dx <= radius; dx++) for (int dz = -radius; dz <= radius; dz++) {
            int height = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, originX + dx, originZ + dz);
            min = Math.min(min, height);
            max = Math.max(max, height);
            if (!level.m_8055_(new BlockPos(originX + dx, height - 1, originZ + dz)).m_60819_().m_76178_()) return false;
        }
        // Flatness tolerance: a pad whose surfaces range from 60 to 66 (spread 6) fails for every
        // kind except VILLAGE, which allows up to 12.
        if (max - min > (kind == Kind.VILLAGE ? 12 : 5)) return false;
        // The build floor is the highest surface, so lower columns must be filled up to it rather
        // than cut down.
        origin = new BlockPos(originX, max, originZ);
        if (kind == Kind.VILLAGE) {
            // Samples every 4th column over a 65x65 area (17x17 = 289 points) and stops at the
            // first surface block that is water-tagged; a village needs one.
            for (int dx = -32; dx <= 32 && !water; dx += 4) for (int dz = -32; dz <= 32 && !water; dz += 4) {
                int height = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, originX + dx, originZ + dz);
                if (level.m_6425_(new BlockPos(originX + dx, height - 1, originZ + dz)).m_205070_(FluidTags.f_13131_)) water = true;
            }
            if (!water) return false;
        }
        if (kind == Kind.VILLAGE) return NightVillage.place(level, new BlockPos(originX, max, originZ)) > 0;
        Block wall = kind == Kind.CAMP || kind == Kind.HUNTER_FORTRESS ? Blocks.f_50222_ : Expedition.b("nightstone_bricks");
        for (int dx = -radius; dx <= radius; dx++) for (int dz = -radius; dz <= radius; dz++) {
            int grade = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, originX + dx, originZ + dz);
            // Fills from the column's own surface up to just under the floor, and always at least
            // the y=-1 layer. Grade 60 with floor 64 fills y -5..-1, which is world 59..63.
            for (int y = Math.min(-1, grade - origin.m_123342_() - 1); y < 0; y++) set(level, origin.m_7918_(dx, y, dz), wall);
            // Overwrites layers 0..11 above the floor in every column, so later placements start
            // from a uniform volume whatever terrain was there.
            for (int y = 0; y < 12; y++) set(level, origin.m_7918_(dx, y, dz), Blocks.f_50016_);
        }
        if (kind == Kind.CAMP) {
            hunterTent(level, origin.m_7918_(-1, 0, 0));
            StructureDetail.camp(level, origin);
            set(level, origin.m_7918_(4, 0, 1), Blocks.f_50683_);
            chest(level, origin.m_7918_(-1, 0, 2), "hunter");
            spawn(level, origin.m_7918_(2, 0, 3), "hunter_blade");
            spawn(level, origin.m_7918_(-3, 0, 3), "hunter_crossbowman");
            garden(level, origin.m_7918_(0, 0, -4));
            return true;
        }
        if (kind == Kind.VILLAGE) {
            for (int i = 0; i < 4; i++) {
                int dx = i % 2 == 0 ? -9 : 9;
                int dz = i < 2 ? -8 : 8;
                hut(level, origin.m_7918_(dx, 0, dz), Blocks.f_50745_, 4);
                DeepTrader trader = Expedition.TRADER.get().m_20615_(level.m_6018_());
                if (trader != null) {
                    trader.profession(i);
                    trader.m_7678_(origin.m_123341_() + dx + 0.5D, origin.m_123342_(), origin.m_123343_() + dz + 0.5D, 0.0F, 0.0F);
                    level.m_7967_(trader);
                }
                chest(level, origin.m_7918_(dx + 2, 0, dz + 2), "village");
            }
            for (int dx : new int[]{-4, 4}) for (int dz : new int[]{-4, 4}) {
                for (int y = 0; y < 3; y++) set(level, origin.m_7918_(dx, y, dz), Blocks.f_50483_);
                set(level, origin.m_7918_(dx, 3, dz), Blocks.f_50682_);
            }
            return true;
        }
        // Perimeter walls: only columns on the square's edge pass the check below, and each gets a
        // wall wallHeight blocks tall.
        int wallHeight = kind == Kind.CRYPT ? 5 : 7;
        for (int dx = -radius; dx <= radius; dx++) for (int dz = -radius; dz <= radius; dz++) {
            if (Math.abs(dx) != radius && Math.abs(dz) != radius) continue;
            for (int y = 0; y < wallHeight; y++) {
                // gate opening in the north wall
                if (dz == -radius && Math.abs(dx) <= 2 && y < 4) continue;
                set(level, origin.m_7918_(dx, y, dz), wall);
            }
            // Crenellation: Java's % gives -1 for odd negative sums, so only columns with an even
            // dx+dz get the extra cap block. The corner (15,15), with sum 30, gets one.
            if ((dx + dz) % 2 == 0) set(level, origin.m_7918_(dx, wallHeight, dz), wall);
        }
        if (kind == Kind.CRYPT) {
            StructureDetail.crypt(level, origin);
            // A 4x3 grid of two-block pairs, 12 pairs in all, stepping along z from -4 to +5.
            for (int dx : new int[]{-5, -2, 2, 5}) for (int dz : new int[]{-4, 0, 4}) {
                set(level, origin.m_7918_(dx, 0, dz), Blocks.f_152553_);
                set(level, origin.m_7918_(dx, 0, dz + 1), Blocks.f_152593_);
            }
            set(level, origin.m_7918_(0, 0, 4), Expedition.b("bell_altar"));
            spawn(level, origin.m_7918_(0, 1, 4), "bell_keeper");
            chest(level, origin.m_7918_(-6, 0, 6), "crypt");
            return true;
        }
        // Four corner towers centred at ±(radius-2), each a hollow 5x5 shell 10 high with a solid
        // layer at y=6. With radius 15 they span 11..15, so their outer faces line up with the
        // perimeter wall.
        for (int dx : new int[]{-radius + 2, radius - 2}) for (int dz : new int[]{-radius + 2, radius - 2}) {
            for (int x = -2; x <= 2; x++) for (int z = -2; z <= 2; z++) {
                for (int y = 0; y < 10; y++) {
                    if (Math.abs(x) == 2 || Math.abs(z) == 2 || y == 6) set(level, origin.m_7918_(dx + x, y, dz + z), wall);
                }
            }
        }
        // Walkway at y=6: every interior column within two of the wall (|d| 13..14 for radius 15)
        // is floored, joining the tower floors.
        for (int dx = -radius + 1; dx <= radius - 1; dx++) for (int dz = -radius + 1; dz <= radius - 1; dz++) {
            if (Math.abs(dx) >= radius - 2 || Math.abs(dz) >= radius - 2) set(level, origin.m_7918_(dx, 6, dz), wall);
        }
        // A 3-wide stair along the west wall climbs from z=-6 to z=0. Step i sits at height i on
        // solid fill, with three blocks cleared above it, so the top step (i=6) meets the y=6
        // walkway.
        for (int i = 0; i < 7; i++) {
            for (int dx = -radius + 1; dx <= -radius + 3; dx++) {
                for (int y = 0; y < i; y++) set(level, origin.m_7918_(dx, y, -6 + i), wall);
                set(level, origin.m_7918_(dx, i, -6 + i), Blocks.f_50194_.m_49966_().m_61124_(StairBlock.f_56841_, Direction.SOUTH));
                for (int y = i + 1; y <= i + 3; y++) set(level, origin.m_7918_(dx, y, -6 + i), Blocks.f_50016_);
            }
        }
        // Cuts openings through each tower's two inner faces, two blocks from centre towards the
        // courtyard, at ground level (y 0-2) and at walkway level (y 7-9).
        for (int dx : new int[]{-radius + 2, radius - 2}) for (int dz : new int[]{-radius + 2, radius - 2}) {
            for (int y : new int[]{0, 1, 2, 7, 8, 9}) {
                set(level, origin.m_7918_(dx + (dx < 0 ? 2 : -2), y, dz), Blocks.f_50016_);
                set(level, origin.m_7918_(dx, y, dz + (dz < 0 ? 2 : -2)), Blocks.f_50016_);
            }
        }
        // Shared fortress interior; the boolean selects the hunter variant.
        StructureDetail.fortress(level, origin, radius, kind == Kind.HUNTER_FORTRESS);
        if (kind == Kind.FORTRESS) {
            set(level, origin.m_7918_(0, 0, 7), Expedition.b("gargoyle_altar"));
            spawn(level, origin.m_7918_(0, 1, 7), "stone_gargoyle");
            spawn(level, origin.m_7918_(-8, 0, 0), "gargoyle");
            spawn(level, origin.m_7918_(8, 0, 0), "rusted_guard");
            chest(level, origin.m_7918_(10, 0, 10), "fortress");
        } else {
            // HUNTER_FORTRESS branch: tents, workstations, hunter mobs and a garden inside the
            // walls, then OrderBuildings adds its own structures.
            hunterTent(level, origin.m_7918_(-8, 0, 7));
            hunterTent(level, origin.m_7918_(8, 0, 7));
            set(level, origin.m_7918_(-7, 0, 7), Blocks.f_50322_);
            set(level, origin.m_7918_(-9, 0, 7), Blocks.f_50620_);
            set(level, origin.m_7918_(8, 0, 8), Blocks.f_50255_);
            chest(level, origin.m_7918_(9, 0, 7), "hunter");
            spawn(level, origin.m_7918_(0, 0, 8), "hunter_general");
            // Crossbowmen stand at y 7, on top of the y=6 walkway, just inside the north wall.
            spawn(level, origin.m_7918_(-10, 7, -radius + 1), "hunter_crossbowman");
            spawn(level, origin.m_7918_(10, 7, -radius + 1), "hunter_crossbowman");
            spawn(level, origin.m_7918_(-5, 0, 0), "hunter_gunner");
            spawn(level, origin.m_7918_(5, 0, 0), "hunter_blade");
            garden(level, origin.m_7918_(0, 0, 11));
            SiteStructure.spawn(level, origin.m_7918_(-8, 0, 6), "hunter_armorer", -1);
            SiteStructure.spawn(level, origin.m_7918_(8, 0, 6), "hunter_alchemist", -1);
            SiteStructure.spawn(level, origin.m_7918_(0, 0, 5), "hunter_weaponsmith", -1);
            OrderBuildings.fortress(level, origin);
        }
        return true;
    }

    // One arena chunk per 12x12 chunk region, chosen from the world seed.
    public static boolean arenaChunk(int chunkX, int chunkZ, long seed) {
        // floorDiv and floorMod keep negative chunks in the right region: chunk -1 is in region -1
        // at offset 11.
        int rx = Math.floorDiv(chunkX, 12);
        int rz = Math.floorDiv(chunkZ, 12);
        RandomSource random = RandomSource.m_216335_(seed ^ ((long)rx * 341873128712L) ^ ((long)rz * 132897987541L));
        // Offsets fall in 3..8, so the arena is never within three chunks of a region edge, and
        // arenas in neighbouring regions are at least 7 chunks apart on each axis (12+3-8).
        int a = 3 + random.m_188503_(6);
        int b = 3 + random.m_188503_(6);
        return Math.floorMod(chunkX, 12) == a && Math.floorMod(chunkZ, 12) == b;
    }

    /**
     * Builds a 7x9 A-frame tent directly through LevelAccessor, so it can also be called
     * statically from outside this feature.
     */
    public static void hunterTent(LevelAccessor level, BlockPos origin) {
        for (int x = -3; x <= 3; x++) for (int z = -4; z <= 4; z++) {
            // Roof height falls off with distance from the ridge: 4 at x=0, 1 at x=±3.
            int roof = 4 - Math.abs(x);
            for (int y = 0; y <= 4; y++) level.m_7731_(origin.m_7918_(x, y, z), Blocks.f_50016_.m_49966_(), 2);
            level.m_7731_(origin.m_7918_(x, roof, z), (z % 4 == 0 ? Blocks.f_50106_ : Blocks.f_50102_).m_49966_(), 2);
            if (Math.abs(x) == 3) level.m_7731_(origin.m_7918_(x, 0, z), Blocks.f_50106_.m_49966_(), 2);
            // The z=4 gable is closed completely; the z=-4 gable leaves x -1..1 open as a
            // three-wide entrance.
            if (z == 4 || (z == -4 && Math.abs(x) > 1)) {
                for (int y = 0; y < roof; y++) level.m_7731_(origin.m_7918_(x, y, z), Blocks.f_50102_.m_49966_(), 2);
            }
        }
        // Ridge beam of pillar blocks along the Z axis at the roof peak.
        for (int z = -4; z <= 4; z++) level.m_7731_(origin.m_7918_(0, 4, z), Blocks.f_50009_.m_49966_().m_61124_(RotatedPillarBlock.f_55923_, Direction.Axis.Z), 2);
        for (int x : new int[]{-2, 2}) for (int z : new int[]{-4, 4}) for (int y = 0; y < 3; y++) level.m_7731_(origin.m_7918_(x, y, z), Blocks.f_50483_.m_49966_(), 2);
        for (int x : new int[]{-4, 4}) for (int z : new int[]{-4, 4}) level.m_7731_(origin.m_7918_(x, 0, z), Blocks.f_50483_.m_49966_(), 2);
        level.m_7731_(origin.m_7918_(0, 3, 1), Blocks.f_50681_.m_49966_().m_61124_(LanternBlock.f_153459_, true), 2);
        level.m_7731_(origin.m_7918_(1, 0, 2), Blocks.f_50618_.m_49966_(), 2);
        // Both bed halves are written explicitly, foot at z 0 and head one block north at z -1 to
        // match the NORTH facing.
        level.m_7731_(origin.m_7918_(-1, 0, 0), Blocks.f_50026_.m_49966_().m_61124_(BedBlock.f_54117_, Direction.NORTH).m_61124_(BedBlock.f_49440_, BedPart.FOOT), 2);
        level.m_7731_(origin.m_7918_(-1, 0, -1), Blocks.f_50026_.m_49966_().m_61124_(BedBlock.f_54117_, Direction.NORTH).m_61124_(BedBlock.f_49440_, BedPart.HEAD), 2);
    }

    /**
     * One water block sits behind a row of five farm blocks at y -1, each with the garlic crop
     * above it. Both block properties are set to 7.
     */
    private void garden(WorldGenLevel level, BlockPos origin) {
        set(level, origin.m_7918_(0, -1, 1), Blocks.f_49990_);
        for (int x = -2; x <= 2; x++) {
            set(level, origin.m_7918_(x, -1, 0), Blocks.f_50093_.m_49966_().m_61124_(FarmBlock.f_53243_, 7));
            set(level, origin.m_7918_(x, 0, 0), Expedition.b("garlic_crop").m_49966_().m_61124_(CropBlock.f_52244_, 7));
        }
    }

    private void hut(WorldGenLevel level, BlockPos origin, Block wall, int radius) {
        // Delegates to StructureDetail.house at the given origin.
        StructureDetail.house(level, origin);
    }

    private void chest(WorldGenLevel level, BlockPos pos, String table) {
        set(level, pos, Blocks.f_50087_);
        // The loot table is vampiredagger:chests/<table>, seeded with the position packed into a
        // long, so a given chest location always gets the same seed.
        if (level.m_7702_(pos) instanceof ChestBlockEntity chestEntity) chestEntity.m_59626_(new ResourceLocation("vampiredagger", "chests/" + table), pos.m_121878_());
    }

    private void spawn(WorldGenLevel level, BlockPos pos, String id) {
        // Passes -1 as the last argument, as the other SiteStructure.spawn calls in this file do.
        SiteStructure.spawn(level, pos, id, -1);
    }

    private void set(WorldGenLevel level, BlockPos pos, Block block) {
        // Flag 2 on every write here; the BlockState overload below is used where properties must
        // be set.
        level.m_7731_(pos, block.m_49966_(), 2);
    }

    private void set(WorldGenLevel level, BlockPos pos, BlockState state) {
        level.m_7731_(pos, state, 2);
    }
}
