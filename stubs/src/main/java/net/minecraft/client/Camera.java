// Stand-in for the host API net.minecraft.client.Camera: only what the mod calls.
package net.minecraft.client;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.material.FogType;

public class Camera {
    private final BlockPos blockPosition = new BlockPos(0, 0, 0);
    private final FogType fluidInCamera = FogType.NONE;

    public BlockPos m_90588_() { return blockPosition; }

    public FogType m_167685_() { return fluidInCamera; }
}
