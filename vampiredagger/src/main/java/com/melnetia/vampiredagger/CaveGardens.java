/*
 * Decorates cave spaces below the surface around a feature origin. One of three styles is picked
 * per placement, then 18 columns within 4 blocks of the origin are scanned downward. Each column
 * gets at most one decoration: hanging growth, wall vines or a ceiling plant under a tagged block,
 * or plants and multiface growth on a tagged block. Placement reports success if anything was
 * placed.
 */
package com.melnetia.vampiredagger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CaveVines;
import net.minecraft.world.level.block.MultifaceBlock;
import net.minecraft.world.level.block.VineBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public final class CaveGardens extends Feature<NoneFeatureConfiguration> {
    public CaveGardens() { super(NoneFeatureConfiguration.f_67815_); }
    @Override public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> c) {
        WorldGenLevel level = c.m_159774_(); RandomSource r = c.m_225041_(); BlockPos origin = c.m_159777_();
        // Sets the ceiling for every scan: 10 below the OCEAN_FLOOR_WG height at the origin, but
        // never above y 48.
        int top = Math.min(48, level.m_6924_(Heightmap.Types.OCEAN_FLOOR_WG, origin.m_123341_(), origin.m_123343_()) - 10);
        int style = r.m_188503_(3); int made = 0;
        for (int i = 0; i < 18; i++) {
            // nextInt(9) minus 4 spreads x and z over -4..4 around the origin.
            int x = origin.m_123341_() + r.m_188503_(9) - 4, z = origin.m_123343_() + r.m_188503_(9) - 4;
            // Each column starts 10 below its own height, capped by top, then 0 to 11 lower. The
            // scan covers at most 76 positions and stops 6 above m_141937_.
            int y0 = Math.min(top, level.m_6924_(Heightmap.Types.OCEAN_FLOOR_WG, x, z) - 10) - r.m_188503_(12);
            for (int y = y0; y >= Math.max(level.m_141937_() + 6, y0 - 75); y--) {
                BlockPos floor = new BlockPos(x, y, z);
                if (!level.m_46859_(floor)) continue;
                // Ceiling case: a tagged block at m_7494_ and two further passing positions at
                // m_7495_ and m_6625_(2), leaving room for hanging growth.
                if (level.m_8055_(floor.m_7494_()).m_204336_(BlockTags.f_13061_) && level.m_46859_(floor.m_7495_()) && level.m_46859_(floor.m_6625_(2))) {
                    if (style == 0) {
                        // n is 1 to 4, and the column grows only while the position past its end
                        // passes the check. For example, n = 3 with both extra positions free
                        // gives j = 2: three blocks, the last f_152538_ and the others f_152539_,
                        // each with the CaveVines property set at 1 in 4.
                        int n = 1 + r.m_188503_(4), j = 0;
                        while (j + 1 < n && level.m_46859_(floor.m_6625_(j + 3))) j++;
                        for (int p = 0; p <= j; p++) level.m_7731_(floor.m_6625_(p), (p == j ? Blocks.f_152538_ : Blocks.f_152539_).m_49966_().m_61124_(CaveVines.f_152949_, r.m_188503_(4) == 0), 2);
                        made++; break;
                    }
                    // Against the first tagged horizontal neighbour, places 1 to 3 vines facing
                    // it, each needing positions p and p+2 to pass. The column ends if a vine now
                    // fills floor.
                    if (style == 1 && r.m_188503_(3) == 0) {
                        for (Direction d : Direction.Plane.HORIZONTAL) {
                            if (!level.m_8055_(floor.m_121945_(d)).m_204336_(BlockTags.f_13061_)) continue;
                            BlockState vine = Blocks.f_50191_.m_49966_().m_61124_(VineBlock.m_57883_(d), true);
                            int n = 1 + r.m_188503_(3), p = 0;
                            while (p < n && level.m_46859_(floor.m_6625_(p)) && level.m_46859_(floor.m_6625_(p + 2))) { level.m_7731_(floor.m_6625_(p), vine, 2); p++; }
                            made++; break;
                        }
                        if (!level.m_46859_(floor)) break;
                    }
                    // Otherwise style 1 tries a ceiling block, f_152540_ at 1 in 4 and f_152548_
                    // otherwise, only if m_60710_ accepts it here.
                    if (style == 1) {
                        BlockState s = (r.m_188503_(4) == 0 ? Blocks.f_152540_ : Blocks.f_152548_).m_49966_();
                        if (s.m_60710_(level, floor)) { level.m_7731_(floor, s, 2); made++; break; }
                    }
                }
                // Floor case: a tagged block at m_7495_ and a passing m_7494_.
                if (level.m_8055_(floor.m_7495_()).m_204336_(BlockTags.f_13061_) && level.m_46859_(floor.m_7494_())) {
                    // Style 2 ends the column here even if nothing fits. It places multiface
                    // growth against the first tagged side, then a 50/50 plant only if floor still
                    // passes and the plant passes m_60710_.
                    if (style == 2) {
                        for (Direction d : Direction.Plane.HORIZONTAL) if (level.m_8055_(floor.m_121945_(d)).m_204336_(BlockTags.f_13061_)) { level.m_7731_(floor, Blocks.f_152475_.m_49966_().m_61124_(MultifaceBlock.m_153933_(d), true), 2); made++; break; }
                        if (level.m_46859_(floor)) { BlockState fun = (r.m_188499_() ? Blocks.f_50072_ : Blocks.f_50073_).m_49966_(); if (fun.m_60710_(level, floor)) { level.m_7731_(floor, fun, 2); made++; } }
                        break;
                    }
                    // For styles 0 and 1, the block underneath becomes f_152544_ before planting,
                    // so no survival check is made. Style 1 picks f_152542_ at 1 in 5; style 0
                    // picks f_50071_ at 1 in 3.
                    level.m_7731_(floor.m_7495_(), Blocks.f_152544_.m_49966_(), 2);
                    Block plant = style == 1 ? (r.m_188503_(5) == 0 ? Blocks.f_152542_ : Blocks.f_152543_) : (r.m_188503_(3) == 0 ? Blocks.f_50071_ : Blocks.f_50035_);
                    level.m_7731_(floor, plant.m_49966_(), 2); made++; break;
                }
            }
        }
        // Succeeds if at least one of the 18 columns got a decoration.
        return made > 0;
    }
}
