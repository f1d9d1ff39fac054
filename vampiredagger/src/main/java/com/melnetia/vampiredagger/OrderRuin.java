/*
 * world generation feature that builds one of two small sites at the surface height above the
 * given position, either a walled den with four spawned mobs or an open ruin with a raised floor
 * and two pillars. It first rejects the spot if the height is out of range or the ground around is
 * uneven. It then levels and clears the footprint before building. Both layouts end with a chest
 * whose loot table depends on the layout
 */
package com.melnetia.vampiredagger;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public final class OrderRuin extends Feature<NoneFeatureConfiguration> {
    /**
     * chooses both the layout and the loot table path
     */
    private final boolean den;

    public OrderRuin(boolean den) {
        super(NoneFeatureConfiguration.f_67815_);
        this.den = den;
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.m_159774_();
        BlockPos raw = context.m_159777_();
        int x = raw.m_123341_();
        int z = raw.m_123343_();
        int y = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, x, z);
        BlockPos origin = new BlockPos(x, y, z);
        // the 12 block margin leaves room for the 8 block tall clearing above origin
        if (y <= level.m_5736_() || y > level.m_151558_() - 12) return false;
        // the ground around must be fairly flat and free of fluids
        for (int dx = -7; dx <= 7; dx++) for (int dz = -7; dz <= 7; dz++) {
            int h = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, x + dx, z + dz);
            // each of the 15 by 15 columns is tested, and a single failing column rejects the site
            // before anything is placed. For example, with origin at 70 a neighbour surface of 74
            // differs by 4 and fails
            if (Math.abs(h - y) > 3 || !level.m_6425_(new BlockPos(x + dx, h - 1, z + dz)).m_76178_()) return false;
        }

        // the footprint is 13 by 11, inside the checked area. Columns lower than origin are filled
        // up to y - 1, so a column with surface 68 under origin 70 gets blocks at 67, 68 and 69.
        // Every column is then emptied for 8 blocks from origin height, which removes anything up
        // to 3 higher
        for (int dx = -6; dx <= 6; dx++) for (int dz = -5; dz <= 5; dz++) {
            int h = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, x + dx, z + dz);
            for (int yy = h - 1; yy < y; yy++) put(level, new BlockPos(x + dx, yy, z + dz), Blocks.f_50079_);
            for (int yy = 0; yy < 8; yy++) put(level, origin.m_7918_(dx, yy, dz), Blocks.f_50016_);
        }
        if (den) {
            // walls 3 high run along the footprint edge where dx is ±6 or dz is ±5
            for (int dx = -6; dx <= 6; dx++) for (int dz = -5; dz <= 5; dz++) if (Math.abs(dx) == 6 || Math.abs(dz) == 5) for (int yy = 0; yy < 3; yy++) put(level, origin.m_7918_(dx, yy, dz), Blocks.f_50079_);
            // the 3 wide opening in the dz = -5 wall has to be cut after the walls are placed, or
            // it would be filled again
            for (int dx = -1; dx <= 1; dx++) for (int yy = 0; yy < 3; yy++) put(level, origin.m_7918_(dx, yy, -5), Blocks.f_50016_);
            for (int dx : new int[]{-4, 4}) for (int dz : new int[]{-3, 3}) put(level, origin.m_7918_(dx, 0, dz), Blocks.f_50335_);
            SiteStructure.spawn(level, origin.m_7918_(0, 0, -2), "pack_envoy", -1);
            SiteStructure.spawn(level, origin.m_7918_(0, 0, 2), "werewolf_alpha", -1);
            SiteStructure.spawn(level, origin.m_7918_(-3, 0, 0), "werewolf_tracker", -1);
            SiteStructure.spawn(level, origin.m_7918_(3, 0, 0), "werewolf_claw", -1);
        } else {
            // replaces a 7 by 5 patch of the floor one block below origin
            for (int dx = -3; dx <= 3; dx++) for (int dz = -2; dz <= 2; dz++) put(level, origin.m_7918_(dx, -1, dz), Blocks.f_50224_);
            // the dx = -2 pillar is 6 tall and the dx = 2 pillar is 3 tall. Heights where yy % 3
            // == 0 (0 and 3) get the other block
            for (int dx : new int[]{-2, 2}) for (int yy = 0; yy < (dx < 0 ? 6 : 3); yy++) put(level, origin.m_7918_(dx, yy, 0), yy % 3 == 0 ? Blocks.f_50723_ : Blocks.f_50080_);
            // the top piece at height 6 sits above the taller pillar and spans from dx = -2 to 0
            for (int dx = -2; dx <= 0; dx++) put(level, origin.m_7918_(dx, 6, 0), Blocks.f_50080_);
            put(level, origin.m_7918_(2, 0, 2), Blocks.f_152492_);
            put(level, origin.m_7918_(-4, 0, 1), Blocks.f_50631_);
        }
        BlockPos pos = origin.m_7918_(-4, 0, 3);
        put(level, pos, Blocks.f_50087_);
        // if no chest block entity is found at the spot, the chest stays without a loot table
        if (level.m_7702_(pos) instanceof ChestBlockEntity chest) chest.m_59626_(new ResourceLocation("vampiredagger", "chests/" + (den ? "wolf_den" : "broken_portal")), origin.m_121878_());
        return true;
    }

    private static void put(WorldGenLevel level, BlockPos pos, Block block) {
        level.m_7731_(pos, block.m_49966_(), 2);
    }
}
