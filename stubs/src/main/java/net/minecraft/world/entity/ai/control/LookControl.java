// Stand-in for the host API net.minecraft.world.entity.ai.control.LookControl: only what the mod calls.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    protected final Mob f_24937_;
    protected double f_24941_;
    protected double f_24942_;
    protected double f_24943_;

    public LookControl(Mob mob) { this.f_24937_ = mob; }

    public void m_24946_(double x, double y, double z) {
        f_24941_ = x;
        f_24942_ = y;
        f_24943_ = z;
    }

    public void m_24960_(Entity entity, float yawSpeed, float pitchSpeed) {
        m_24946_(entity.m_20185_(), entity.m_20188_(), entity.m_20189_());
    }
}
