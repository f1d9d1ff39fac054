/*
 * Implements a world-generation feature that reworks the surface of a whole chunk for two biomes.
 * For every column it finds the top block, skips fluids and columns StructureVegetation protects,
 * and in dead_mountains or ash_cemetery replaces suitable ground with the biome's soil. In
 * ash_cemetery the centre column may also receive a grave with a lantern and decorations on its
 * other sides, and any column may rarely grow a dead tree.
 */
package com.melnetia.vampiredagger;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public class NightSurface extends Feature<NoneFeatureConfiguration> {
    public NightSurface() { super(NoneFeatureConfiguration.f_67815_); }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.m_159774_();
        // Shifting right then left by 4 floors the coordinate to the chunk corner; for example 37
        // becomes 32 and -5 becomes -16.
        int startX = context.m_159777_().m_123341_() >> 4 << 4;
        int startZ = context.m_159777_().m_123343_() >> 4 << 4;
        for (int ix = 0; ix < 16; ix++) {
            for (int iz = 0; iz < 16; iz++) {
                // One below the generation heightmap gives the topmost block of the column.
                BlockPos pos = new BlockPos(startX + ix, level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, startX + ix, startZ + iz) - 1, startZ + iz);
                // Columns topped by any fluid, or whose space above is protected, are left
                // untouched.
                if (!level.m_8055_(pos).m_60819_().m_76178_() || StructureVegetation.protectedColumn(level, pos.m_7494_())) continue;
                Optional<ResourceKey<Biome>> biome = level.m_204166_(pos).m_203543_();
                // An unbound biome yields an empty key, which the next check rejects.
                String key = biome.isPresent() ? biome.get().m_135782_().m_135815_() : "";
                if (!key.equals("dead_mountains") && !key.equals("ash_cemetery")) continue;
                Block block = Expedition.b(key.equals("dead_mountains") ? "nightstone" : "ash_soil");
                // Only ground matching the tag or either of the two listed blocks is replaced;
                // other top blocks keep their material.
                if (level.m_8055_(pos).m_204336_(BlockTags.f_13061_) || level.m_8055_(pos).m_60713_(Blocks.f_50440_) || level.m_8055_(pos).m_60713_(Blocks.f_50493_)) {
                    level.m_7731_(pos, block.m_49966_(), 2);
                }
                // Graves only appear on the centre column (8, 8) of a chunk, with one chance in
                // 12, and need an empty block above the ground.
                if (key.equals("ash_cemetery") && ix == 8 && iz == 8 && context.m_225041_().m_188503_(12) == 0 && level.m_46859_(pos.m_7494_())) {
                    level.m_7731_(pos.m_7494_(), Expedition.b("nameless_grave").m_49966_(), 2);
                    level.m_7731_(pos.m_7494_().m_122024_(), Expedition.b("funeral_lantern").m_49966_(), 2);
                    for (Direction direction : Direction.Plane.HORIZONTAL) {
                        // West is skipped because the lantern already occupies the space above the
                        // west neighbour.
                        if (direction == Direction.WEST) continue;
                        BlockPos supportPos = pos.m_121945_(direction);
                        // Each decoration needs empty space above and a sturdy top on the block it
                        // replaces.
                        if (!level.m_46859_(supportPos.m_7494_()) || !level.m_8055_(supportPos).m_60783_(level, supportPos, Direction.UP)) continue;
                        level.m_7731_(supportPos, Blocks.f_152544_.m_49966_(), 2);
                        level.m_7731_(supportPos.m_7494_(), Blocks.f_50071_.m_49966_(), 2);
                    }
                } else if (key.equals("ash_cemetery") && context.m_225041_().m_188503_(600) == 0 && level.m_8055_(pos.m_7494_()).m_60795_()) {
                    // Dead tree: a straight trunk with a few sideways branches
                    int trunk = 4 + context.m_225041_().m_188503_(3);
                    // The trunk is 4 to 6 blocks tall, starting directly above the ground block.
                    for (int y = 1; y <= trunk; y++) level.m_7731_(pos.m_6630_(y), Blocks.f_50009_.m_49966_(), 2);
                    int twist = context.m_225041_().m_188503_(4);
                    int branches = 1 + context.m_225041_().m_188503_(3);
                    for (int i = 0; i < branches; i++) {
                        // Consecutive indices give distinct directions, since there are at most 3
                        // branches out of 4 directions.
                        Direction direction = Direction.m_122407_((twist + i) % 4);
                        // Branches step down from just below the top; for a 5-tall trunk with 3
                        // branches they sit at heights 4, 3 and 2.
                        BlockPos branch = pos.m_6630_(trunk - 1 - i).m_121945_(direction);
                        // The log's axis is set to the branch direction so the branch lies
                        // sideways, and it is only placed into air.
                        if (level.m_8055_(branch).m_60795_()) level.m_7731_(branch, Blocks.f_50009_.m_49966_().m_61124_(RotatedPillarBlock.f_55923_, direction.m_122434_()), 2);
                    }
                }
            }
        }
        // Success is reported even when no column was changed.
        return true;
    }
}
