// Stand-in for the host API net.minecraft.client.renderer.BiomeColors: only what the mod calls.
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;

public class BiomeColors {
    private static final int DEFAULT_WATER = 0x3F76E4;

    public static int m_108811_(BlockAndTintGetter level, BlockPos pos) { return DEFAULT_WATER; }
}
