// Stand-in for the host API net.minecraft.client.Camera: only what the mod calls.
package net.minecraft.client;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.material.FogType;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private BlockPos blockPosition = new BlockPos(0, 0, 0);
    private Vec3 position = Vec3.f_82478_;
    private FogType fluidInCamera = FogType.NONE;

    /** Placed at the entity's eyes; the fog type is that of the fluid there (water, else none). */
    public void m_90575_(BlockGetter level, Entity entity, boolean detached, boolean mirrored, float partialTick) {
        position = entity.m_146892_();
        blockPosition = BlockPos.m_274446_(position);
        fluidInCamera = level.m_6425_(blockPosition).m_205070_(FluidTags.f_13131_) ? FogType.WATER : FogType.NONE;
    }

    public Vec3 m_90583_() { return position; }

    public BlockPos m_90588_() { return blockPosition; }

    public FogType m_167685_() { return fluidInCamera; }
}
