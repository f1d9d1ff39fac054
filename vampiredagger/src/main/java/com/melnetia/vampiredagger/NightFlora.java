/*
 * A world-generation feature that makes 12 tries per chunk to place a fully grown night plant.
 * Each try picks a random column and chooses a plant pool: water overrides biome, three named
 * biome paths have their own pools, and all other biomes share a default pool. It returns true if
 * at least one plant was placed.
 */
package com.melnetia.vampiredagger;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public class NightFlora extends Feature<NoneFeatureConfiguration> {
    public NightFlora() { super(NoneFeatureConfiguration.f_67815_); }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> c) {
        WorldGenLevel l = c.m_159774_();
        int x0 = c.m_159777_().m_123341_() & ~15, z0 = c.m_159777_().m_123343_() & ~15;
        boolean placed = false;
        for (int i = 0; i < 12; i++) {
            int x = x0 + c.m_225041_().m_188503_(16), z = z0 + c.m_225041_().m_188503_(16);
            int top = l.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, x, z);
            // The world-surface heightmap counts water, so the block at top - 1 is the water
            // surface, and the plant then goes on the ocean floor instead.
            boolean water = l.m_6425_(new BlockPos(x, top - 1, z)).m_205070_(FluidTags.f_13131_);
            int y = water ? l.m_6924_(Heightmap.Types.OCEAN_FLOOR_WG, x, z) : top;
            BlockPos pos = new BlockPos(x, y, z);
            // Only the biome key's path is compared, so a biome of that name in any namespace
            // matches; an unregistered biome gives the empty string and falls to the default pool.
            String biome = l.m_204166_(pos).m_203543_().map(k -> k.m_135782_().m_135815_()).orElse("");
            String[] pool = water ? new String[]{"deep_kelp", "black_lotus", "water_bloom"}
                : biome.equals("dead_mountains") ? new String[]{"bone_mushroom", "silverleaf", "lantern_mushroom"}
                : biome.equals("ash_cemetery") ? new String[]{"ash_wormwood", "grave_moss", "black_thorn", "widow_bell"}
                : biome.equals("abyssal_shore") ? new String[]{"ghost_reed", "night_lily", "white_sage"}
                : new String[]{"crimson_berry", "bloodflower", "blood_vine", "night_lily"};
            NightPlant plant = (NightPlant) Expedition.b(pool[c.m_225041_().m_188503_(pool.length)]);
            // The plant is placed at age 3, and it is waterlogged exactly when the chosen column
            // had water on top.
            BlockState state = plant.m_49966_().m_61124_(NightPlant.AGE, 3).m_61124_(NightPlant.WATERLOGGED, water);
            // The target must be air, or source water for an underwater column. Because the block
            // must be empty, a later try that lands on a column already planted does not overwrite
            // it.
            if ((l.m_8055_(pos).m_60795_() || water && l.m_6425_(pos).m_76170_())
                    && state.m_60710_(l, pos) && !StructureVegetation.protectedColumn(l, pos)) {
                l.m_7731_(pos, state, 2);
                placed = true;
            }
        }
        return placed;
    }
}
