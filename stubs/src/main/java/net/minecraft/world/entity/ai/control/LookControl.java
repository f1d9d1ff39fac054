// Stand-in for the host API net.minecraft.world.entity.ai.control.LookControl: only what the mod calls.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    private double wantedX;
    private double wantedY;
    private double wantedZ;

    public LookControl(Mob mob) {}

    public void m_24946_(double x, double y, double z) {
        wantedX = x;
        wantedY = y;
        wantedZ = z;
    }

    /**
     * The turn speeds are ignored here, while the game uses them.
     */
    public void m_24960_(Entity entity, float yawSpeed, float pitchSpeed) {
        m_24946_(entity.m_20185_(), entity.m_20188_(), entity.m_20189_());
    }
}
