/*
 * Spawns server-side particles tied to a block position: a bobbing four-point procession that
 * closes in on a grave as beat rises, and a trail of dark dust running from an origin. Both read
 * the surface height of each point, so particles follow the terrain. Points in unloaded positions
 * are skipped or end the trail.
 */
package com.melnetia.vampiredagger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.levelgen.Heightmap;

import org.joml.Vector3f;

/** Ambient particle animations around points in the world. */
public final class HauntAnimations {
    static void procession(ServerLevel level, BlockPos grave, int beat) {
        for (int i = 0; i < 4; i++) {
            // The distance t falls by .45 per beat and is clamped at zero; at beat 0 point 0 sits
            // at t 7, that is x+4.55 and z+7, and it reaches the grave once beat passes about
            // 15.6.
            double t = Math.max(0, 7 - beat * .45 + i * .55);
            double x = grave.m_123341_() + .5 + t * .65, z = grave.m_123343_() + .5 + t;
            BlockPos pos = BlockPos.m_274561_(x, grave.m_123342_(), z);
            if (!level.m_46805_(pos)) continue;
            double y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, pos.m_123341_(), pos.m_123343_()) + 1.1;
            level.m_8767_(ParticleTypes.f_123745_, x, y + Math.sin(beat + i) * .08, z, 4, .04, .04, .04, 0);
        }
    }

    static void garden(ServerLevel level, BlockPos origin) {
        for (int i = 1; i <= 9; i++) {
            // The trail steps one block toward -z each time, and x advances every second step,
            // since i / 2 gives 0, 1, 1, 2, 2 and so on.
            int x = origin.m_123341_() + i / 2, z = origin.m_123343_() - i;
            BlockPos pos = new BlockPos(x, origin.m_123342_(), z); if (!level.m_46805_(pos)) break;
            double y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z) + .03;
            DustParticleOptions shade = new DustParticleOptions(new Vector3f(.09f, .07f, .11f), .7f);
            level.m_8767_(shade, x + .5, y, z + .5, 3, .24, .01, .23, 0);
            // Steps 4, 6 and 8 also get a puff one block to each side, widening the far end.
            if (i > 3 && i % 2 == 0) for (int side : new int[]{-1, 1})
                level.m_8767_(shade, x + .5 + side, y, z + .5, 3, .18, .01, .2, 0);
        }
    }
}
