// Stand-in for the host API net.minecraft.world.entity.ai.navigation.PathNavigation: only what the mod calls.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    protected final Mob f_26494_;
    protected final Level f_26495_;
    protected Vec3 target;
    protected double f_26497_;

    public PathNavigation(Mob mob, Level level) {
        this.f_26494_ = mob;
        this.f_26495_ = level;
    }

    public boolean m_26519_(double x, double y, double z, double speed) {
        target = new Vec3(x, y, z);
        f_26497_ = speed;
        return false;
    }

    public boolean m_5624_(Entity entity, double speed) {
        return m_26519_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), speed);
    }

    public boolean m_26571_() { return true; }

    public void m_26573_() { target = null; }
}
