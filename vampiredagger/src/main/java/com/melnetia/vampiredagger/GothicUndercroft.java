/*
 * Builds one of four underground cellar layouts, picked by the position of id in IDS, which fixes
 * the half-widths, the wall stone, the fittings and the chest loot table. The placement method
 * picks a depth below the surface sampled at the shaft column and rejects the site unless
 * dryVolume approves the room, entrance and shaft cells. It then carves a room whose roof rises
 * toward the centre, adds pillar rows, a tapered entrance on the -z end, a ladder shaft up to the
 * surface, optional side doorways, the per-layout fittings and a chest. Every block is written
 * through put with flag 2.
 */
package com.melnetia.vampiredagger;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/** Underground estate cellars, reached from the surface by a ladder shaft. */
public final class GothicUndercroft extends Feature<NoneFeatureConfiguration> {
    /**
     * The position in this list is the index used by every per-layout array and switch in the
     * placement method, so reordering it changes each layout's size, stone, fittings and loot.
     */
    public static final List<String> IDS = List.of("third_toll_chapel", "candle_ossuary", "sunless_scriptorium", "ravine_gatehouse");
    final String id;

    GothicUndercroft(String id) { super(NoneFeatureConfiguration.f_67815_); this.id = id; }

    /**
     * Writes the block's default state at origin plus the offset, always with flag 2.
     */
    static void put(WorldGenLevel level, BlockPos origin, int dx, int dy, int dz, Block block) {
        level.m_7731_(origin.m_7918_(dx, dy, dz), block.m_49966_(), 2);
    }

    /**
     * Returns false at the first failing cell; depth is the shaft height, the surface minus the
     * room floor.
     */
    static boolean dryVolume(WorldGenLevel level, BlockPos origin, int radiusX, int radiusZ, int depth) {
        for (int dx = -radiusX; dx <= radiusX; dx++)
            for (int dz = -radiusZ; dz <= radiusZ; dz++) {
                // The ocean-floor height must reach at least 11 above the origin, which keeps the
                // surface above the highest roof: for radiusX 8 the roof peaks at 6 + 8/2 = 10.
                if (level.m_6924_(Heightmap.Types.OCEAN_FLOOR_WG, origin.m_123341_() + dx,
                        origin.m_123343_() + dz) < origin.m_123342_() + 11) return false;
                // Integer halving gives a stepped gable; for radiusX 6 the roof is 9 at dx 0 and 6
                // at the side walls.
                int roof = 6 + (radiusX - Math.abs(dx)) / 2;
                // The check starts at dy -3 because layout 3 digs two rows below the floor.
                for (int dy = -3; dy <= roof; dy++)
                    if (!level.m_6425_(origin.m_7918_(dx, dy, dz)).m_76178_()) return false;
            }
        // Covers the entrance and shaft in front of the -z wall; the side columns are checked only
        // up to dy 3, while the centre ladder column is checked up the whole shaft.
        for (int dx = -1; dx <= 1; dx++)
            for (int dz = -radiusZ - 3; dz <= -radiusZ; dz++)
                for (int dy = -1; dy <= depth; dy++)
                    if ((dx == 0 || dy <= 3) && !level.m_6425_(origin.m_7918_(dx, dy, dz)).m_76178_()) return false;
        return true;
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.m_159774_();
        int index = IDS.indexOf(id);
        int radiusX = new int[]{6, 8, 7, 5}[index];
        int radiusZ = new int[]{12, 9, 9, 14}[index];
        int x = context.m_159777_().m_123341_(), z = context.m_159777_().m_123343_();
        // The surface is sampled where the ladder will stand, two blocks beyond the -z wall, so
        // the shaft depth matches that column.
        int surface = level.m_6924_(Heightmap.Types.OCEAN_FLOOR_WG, x, z - radiusZ - 2);
        if (!level.m_6425_(new BlockPos(x, surface, z - radiusZ - 2)).m_76178_()) return false;
        // The random roll adds 0 to 10 extra blocks of depth, and the floor is capped at 44; with
        // surface 70 and roll 4 the result is 48, clamped to 44.
        int y = Math.min(44, surface - 18 - context.m_225041_().m_188503_(11));
        // Rejects floors within 8 of the minimum build height and shafts longer than 68.
        if (y < level.m_141937_() + 8 || surface - y > 68) return false;
        BlockPos o = new BlockPos(x, y, z);
        if (!dryVolume(level, o, radiusX, radiusZ, surface - y)) return false;
        // Layouts 0 and 3 share the same wall stone.
        Block stone = index == 1 ? Blocks.f_152496_ : index == 2 ? Blocks.f_50222_ : Blocks.f_152589_;
        for (int dx = -radiusX; dx <= radiusX; dx++)
            for (int dz = -radiusZ; dz <= radiusZ; dz++) {
                int roof = 6 + (radiusX - Math.abs(dx)) / 2;
                for (int dy = -1; dy <= roof; dy++) {
                    // The floor row gets its own block, the other outer cells get the layout
                    // stone, and the inner cells get f_50016_.
                    boolean shell = dy == -1 || dy == roof || Math.abs(dx) == radiusX || Math.abs(dz) == radiusZ;
                    put(level, o, dx, dy, dz, shell ? (dy == -1 ? Blocks.f_152555_ : stone) : Blocks.f_50016_);
                }
                // Selects every fifth row counted from the -z wall, excluding the walls
                // themselves; for radiusZ 12 these are dz -7, -2, 3 and 8.
                if (Math.floorMod(dz + radiusZ, 5) == 0 && Math.abs(dz) < radiusZ) {
                    int ax = Math.abs(dx);
                    // Six-block pillars stand one column in from each side wall, a roof fitting
                    // sits under the roof in every column, and a block at height 4 goes two
                    // columns in.
                    if (ax == radiusX - 1) for (int dy = 0; dy < 6; dy++) put(level, o, dx, dy, dz,
                            Blocks.f_50138_);
                    put(level, o, dx, roof - 1, dz, Blocks.f_152593_);
                    if (ax == radiusX - 2) put(level, o, dx, 4, dz, Blocks.f_50701_);
                }
            }
        // The entrance is four tall in the centre and three tall at the sides, and it cuts through
        // the -z wall.
        for (int dx = -1; dx <= 1; dx++)
            for (int dy = 0; dy < 4 - Math.abs(dx); dy++)
                for (int dz = -radiusZ - 2; dz <= -radiusZ; dz++) put(level, o, dx, dy, dz, Blocks.f_50016_);
        for (int dz = -radiusZ - 2; dz <= -radiusZ; dz++)
            for (int dx = -1; dx <= 1; dx++) put(level, o, dx, -1, dz, Blocks.f_50222_);
        // The solid column behind the ladders gives the south-facing ladders a block to hang on;
        // both run from the floor to one below the surface.
        for (int dy = 0; dy < surface - y; dy++) {
            put(level, o, 0, dy, -radiusZ - 3, Blocks.f_50222_);
            level.m_7731_(o.m_7918_(0, dy, -radiusZ - 2),
                    Blocks.f_50155_.m_49966_().m_61124_(LadderBlock.f_54337_, Direction.SOUTH), 2);
        }
        put(level, o, 0, surface - y, -radiusZ - 2, Blocks.f_50221_);
        put(level, o, 1, surface - y - 1, -radiusZ - 2, Blocks.f_152593_);
        // open a side doorway wherever the space beside the wall has standing room
        for (int side : new int[]{-1, 1}) for (int dz = -radiusZ + 3; dz < radiusZ; dz += 5) {
            BlockPos ledge = o.m_7918_(side * (radiusX + 1), 0, dz);
            if (level.m_46859_(ledge) && level.m_46859_(ledge.m_7494_()) &&
                    level.m_8055_(ledge.m_7495_()).m_280555_())
                for (int dy = 0; dy < 3; dy++) put(level, o, side * radiusX, dy, dz, Blocks.f_50016_);
        }
        switch (index) {
            case 0 -> {
                // Rows at dz -7, -4, -1 and 2, two blocks either side of the centre aisle.
                for (int dz = -7; dz <= 3; dz += 3) for (int dx : new int[]{-3, -2, 2, 3})
                    put(level, o, dx, 0, dz, Blocks.f_50373_);
                // A stack on the far wall that tapers from height 7 at the centre to 5 at dx ±2,
                // with a different block in the centre column.
                for (int dx = -2; dx <= 2; dx++) for (int dy = 3; dy <= 7 - Math.abs(dx); dy++)
                    put(level, o, dx, dy, radiusZ, dx == 0 ? Blocks.f_220859_ : Blocks.f_50214_);
                put(level, o, 0, 0, radiusZ - 3, Expedition.b("third_bell"));
            }
            case 1 -> {
                // Rows every three blocks from dz -6 to 6 on both sides fill from dx 4 to the wall
                // at heights 0 and 2, with one block at dx ±5, height 1.
                for (int side : new int[]{-1, 1}) for (int dz = -6; dz <= 6; dz += 3) {
                    for (int dx = 4; dx < radiusX; dx++) {
                        put(level, o, side * dx, 0, dz, Blocks.f_50453_); put(level, o, side * dx, 2, dz, Blocks.f_152561_);
                    }
                    put(level, o, side * 5, 1, dz, Blocks.f_50310_);
                }
                put(level, o, 0, 0, radiusZ - 2, Expedition.b("nameless_grave")); put(level, o, -3, 0, radiusZ - 3, Blocks.f_50243_);
            }
            case 2 -> {
                for (int dx : new int[]{-5, 5}) for (int dz = -6; dz <= 5; dz++)
                    for (int dy = 0; dy < 4; dy++) if (dz % 4 != 0) put(level, o, dx, dy, dz, Blocks.f_50078_);
                for (int dz = -5; dz <= 5; dz += 4) put(level, o, -2, 0, dz, Blocks.f_50624_);
                put(level, o, 1, 0, radiusZ - 2, Expedition.b("architect_model")); put(level, o, 2, 0, radiusZ - 2, Blocks.f_152594_);
            }
            case 3 -> {
                for (int dx = -4; dx <= 4; dx++) for (int dz = -7; dz <= 7; dz++) {
                    // A three-wide walkway stays at floor level, while the other columns are dug
                    // two rows down and refilled, leaving the floor row open.
                    if (Math.abs(dx) <= 1) put(level, o, dx, -1, dz, Blocks.f_50735_);
                    else { put(level, o, dx, -3, dz, Blocks.f_152550_); put(level, o, dx, -2, dz, Blocks.f_49990_);
                        put(level, o, dx, -1, dz, Blocks.f_50016_); }
                    if (Math.abs(dx) == 2) put(level, o, dx, 0, dz, Blocks.f_152592_);
                }
                put(level, o, 0, 0, radiusZ - 3, Expedition.b("roll_call"));
                SiteStructure.spawn(level, o.m_7918_(2, 0, radiusZ - 4), "rusted_guard", -1);
            }
            default -> {
            }
        }
        // Layout 2 moves the chest to (3, radiusZ-2), beside the two fittings at x 1 and 2; the
        // other layouts put it two in from the -x wall.
        BlockPos chest = o.m_7918_(index == 2 ? 3 : -radiusX + 2, 0, index == 2 ? radiusZ - 2 : radiusZ - 3);
        level.m_7731_(chest, Blocks.f_50087_.m_49966_(), 2);
        // The loot table name is picked by the same index and seeded from the placement random.
        if (level.m_7702_(chest) instanceof ChestBlockEntity box) box.m_59626_(new ResourceLocation("vampiredagger",
                "chests/" + new String[]{"estate_reliquary", "echo_herbalist", "estate_archive", "estate_watch"}[index]), context.m_225041_().m_188505_());
        return true;
    }
}
