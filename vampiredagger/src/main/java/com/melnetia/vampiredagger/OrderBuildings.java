/*
 * Places a fixed fortress layout into a world-generation level relative to an origin, writing each
 * block straight into the level. fortress first overwrites a 23 × 23 footprint (x −11..11, z
 * −10..12) for nine layers with one block and lays a floor at y −1. It then adds three halls and
 * fixed furnishings. Each write replaces what is already there, so later steps win where positions
 * overlap. hall draws walls, a gabled roof, a doorway, a central column and a light.
 */
package com.melnetia.vampiredagger;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.LanternBlock;

public final class OrderBuildings {
    private static void put(WorldGenLevel level, BlockPos origin, int x, int y, int z, Block block) {
        level.m_7731_(origin.m_7918_(x, y, z), block.m_49966_(), 2);
    }

    public static void fortress(WorldGenLevel level, BlockPos origin) {
        for (int x = -11; x <= 11; x++) for (int z = -10; z <= 12; z++) {
            for (int y = 0; y <= 8; y++) put(level, origin, x, y, z, Blocks.f_50016_);
        }
        for (int x = -11; x <= 11; x++) for (int z = -10; z <= 12; z++) {
            // Floor cells on the x = 0 or z = 0 lines get a different block, forming a cross
            // through the origin.
            put(level, origin, x, -1, z, x == 0 || z == 0 ? Blocks.f_50387_ : Blocks.f_49994_);
        }
        // The centre hall spans x −5..5 and the side halls span −11..−5 and 5..11, so the side
        // halls, drawn later, overwrite the shared columns at x = ±5.
        hall(level, origin, 0, 8, 5, 4, 6);
        hall(level, origin, -8, 6, 3, 5, 4);
        hall(level, origin, 8, 6, 3, 5, 4);
        for (int x : new int[]{-10, -6, 6, 10}) for (int z : new int[]{-9, -5}) {
            put(level, origin, x, 0, z, Blocks.f_50335_); put(level, origin, x, 1, z, Blocks.f_50132_);
            put(level, origin, x, 2, z, Blocks.f_50716_);
        }
        for (int x : new int[]{-12, 12}) for (int z : new int[]{-10, 0, 10}) {
            for (int y = 0; y < 3; y++) put(level, origin, x, y, z, Blocks.f_50609_);
            put(level, origin, x, 3, z, Blocks.f_50681_);
        }
        put(level, origin, 5, 0, -8, Expedition.b("silver_target"));
        put(level, origin, 10, 0, -10, Expedition.b("roll_call"));
        put(level, origin, -10, 0, 3, Expedition.b("watch_cloak"));

        for (int x = -2; x <= 2; x++) for (int y = 3; y <= 5; y++) {
            // && binds tighter than ||, so the first block fills (0,3), (0,4), (0,5), (−1,4) and
            // (1,4), a cross shape, and the rest of the 5 × 3 panel gets the second block.
            put(level, origin, x, y, 12, x == 0 || y == 4 && Math.abs(x) <= 1
                    ? Blocks.f_50147_ : Blocks.f_50148_);
        }
        put(level, origin, -9, 0, 8, Blocks.f_50322_);
        put(level, origin, -7, 0, 8, Blocks.f_50620_);
        put(level, origin, -9, 1, 8, Blocks.f_50625_);
        put(level, origin, 9, 0, 8, Blocks.f_50255_);
        put(level, origin, 7, 0, 8, Blocks.f_50256_);
        put(level, origin, 10, 0, 7, Blocks.f_50618_);
        for (int x : new int[]{-3, 3}) for (int z : new int[]{8, 10}) {
            put(level, origin, x, 0, z, Blocks.f_50078_);
        }
        put(level, origin, 0, 0, 10, Blocks.f_50621_);
        put(level, origin, 0, 1, 10, Blocks.f_50681_);

        for (int x = -2; x <= 2; x++) {
            put(level, origin, x, -1, -8, Blocks.f_50093_);
            // The crop block is placed with a CropBlock property set to 7, over a row of a
            // different block placed at y −1.
            level.m_7731_(origin.m_7918_(x, 0, -8), Expedition.b("garlic_crop").m_49966_()
                            .m_61124_(CropBlock.f_52244_, 7), 2);
        }
        put(level, origin, 0, -1, -9, Blocks.f_49990_);
    }

    private static void hall(WorldGenLevel level, BlockPos origin, int cx, int cz, int rx, int rz, int height) {
        for (int x = -rx; x <= rx; x++) for (int z = -rz; z <= rz; z++) {
            put(level, origin, cx + x, -1, cz + z, Blocks.f_50222_);
            for (int y = 0; y < height; y++) {
                // Wall blocks go only on the rectangle's rim; corners use one block and the other
                // rim cells a second.
                if (Math.abs(x) == rx || Math.abs(z) == rz) {
                    Block wall = Math.abs(x) == rx && Math.abs(z) == rz ? Blocks.f_50009_ : Blocks.f_50222_;
                    // At y = 2, rim cells whose relative x or z is a multiple of 3 get a third
                    // block; for rx = 5 that is x = −3, 0 and 3 along the front and back walls.
                    if (y == 2 && (x % 3 == 0 || z % 3 == 0)) wall = Blocks.f_50058_;
                    put(level, origin, cx + x, y, cz + z, wall);
                }
            }
            // Each column's roof rises to height + rx − |x|, topped by one block with fill below,
            // giving a ridge along z. For the centre hall (height 6, rx 5) that is y 11 at x = 0
            // and y 6 at the side walls.
            for (int y = height; y <= height + rx - Math.abs(x); y++) {
                put(level, origin, cx + x, y, cz + z,
                        y == height + rx - Math.abs(x) ? Blocks.f_50745_ : Blocks.f_50016_);
            }
        }
        // Cuts a 3-wide, 3-tall opening through the front wall at z = cz − rz.
        for (int x = -1; x <= 1; x++) for (int y = 0; y < 3; y++) {
            put(level, origin, cx + x, y, cz - rz, Blocks.f_50016_);
        }
        // The central column stops one below the ridge top, and the lantern-state block hangs
        // beneath it at height − 1.
        for (int y = height; y < height + rx; y++) put(level, origin, cx, y, cz, Blocks.f_50184_);
        level.m_7731_(origin.m_7918_(cx, height - 1, cz),
                Blocks.f_50681_.m_49966_().m_61124_(LanternBlock.f_153459_, true), 2);
        // Places a block every 3 cells along the inside of the west wall, starting one cell in
        // from the front wall.
        for (int z = cz - rz + 1; z < cz + rz; z += 3) {
            put(level, origin, cx - rx + 1, 0, z, Blocks.f_50618_);
        }
    }
}
