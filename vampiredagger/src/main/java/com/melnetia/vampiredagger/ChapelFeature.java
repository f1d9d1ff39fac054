/*
 * Builds a small brick chapel at a feature origin when the ground is flat enough. It checks a 7 by
 * 9 footprint, lays a foundation, and raises walls with windows and a door opening. It then adds
 * gabled ends and furnishes the inside with an altar, another block and a loot chest.
 */
package com.melnetia.vampiredagger;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public class ChapelFeature extends Feature<NoneFeatureConfiguration> {
    public ChapelFeature() { super(NoneFeatureConfiguration.f_67815_); }

    @Override public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> c) {
        WorldGenLevel level = c.m_159774_(); BlockPos o = c.m_159777_();
        // Rejects origins below m_5736_ and those where the block underneath has a non-empty fluid
        // state.
        if (o.m_123342_() < level.m_5736_() || !level.m_8055_(o.m_7495_()).m_60819_().m_76178_()) return false;
        // All 63 surface heights under the footprint must lie within 3 of the origin height, else
        // nothing is placed.
        for (int x = -3; x <= 3; x++) for (int z = -4; z <= 4; z++)
            if (Math.abs(level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, o.m_123341_() + x, o.m_123343_() + z) - o.m_123342_()) > 3) return false;
        for (int x = -3; x <= 3; x++) for (int z = -4; z <= 4; z++) {
            // Bricks fill from just under the origin down to the surface: a column whose surface
            // is 3 below the origin gets y -4 to -1, while higher ground gets only y -1.
            for (int y = Math.min(-1, level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, o.m_123341_() + x, o.m_123343_() + z) - o.m_123342_() - 1); y < 0; y++)
                level.m_7731_(o.m_7918_(x, y, z), Expansion.BRICKS.get().m_49966_(), 2);
            for (int y = 0; y < 6; y++) {
                // Six layers; the door is 3 wide and 3 tall in the z = -4 wall, and windows sit at
                // y 2 in the x = ±3 walls where z is -3, 0 or 3.
                boolean wall = Math.abs(x) == 3 || Math.abs(z) == 4, door = z == -4 && Math.abs(x) <= 1 && y < 3, glass = Math.abs(x) == 3 && z % 3 == 0 && y == 2;
                level.m_7731_(o.m_7918_(x, y, z), glass ? Blocks.f_50214_.m_49966_() : wall && !door ? Expansion.BRICKS.get().m_49966_() : Blocks.f_50016_.m_49966_(), 2);
            }
        }
        StructureDetail.chapel(level, o);
        // Gables on both end walls: x = 0 rises to y 7, ±1 to y 6, ±2 to y 5, and ±3 gets none;
        // the centre block at y 6 uses the window block.
        for (int z : new int[]{-4, 4}) for (int x = -3; x <= 3; x++) for (int y = 5; y < 8 - Math.abs(x); y++)
            level.m_7731_(o.m_7918_(x, y, z), (Math.abs(x) == 0 && y == 6 ? Blocks.f_50214_ : Blocks.f_152589_).m_49966_(), 2);
        level.m_7731_(o.m_7918_(0, 0, 2), Expansion.ALTAR.get().m_49966_(), 2);
        level.m_7731_(o.m_7918_(-2, 0, 3), Blocks.f_50081_.m_49966_(), 2);
        BlockPos chest = o.m_7918_(2, 0, 2); level.m_7731_(chest, Blocks.f_50087_.m_49966_(), 2);
        // Gives the chest the chests/chapel location and a seed from the placement's random
        // source.
        if (level.m_7702_(chest) instanceof ChestBlockEntity e) e.m_59626_(new ResourceLocation("vampiredagger", "chests/chapel"), c.m_225041_().m_188505_());
        return true;
    }
}
