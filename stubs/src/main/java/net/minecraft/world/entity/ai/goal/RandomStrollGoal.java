// Stand-in for the host API net.minecraft.world.entity.ai.goal.RandomStrollGoal: only what the mod calls.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class RandomStrollGoal extends Goal {
    protected final PathfinderMob f_25725_;
    private double wantedX;
    private double wantedY;
    private double wantedZ;
    private final double speed;
    private final int interval;

    public RandomStrollGoal(PathfinderMob mob, double speed) { this(mob, speed, 120); }

    public RandomStrollGoal(PathfinderMob mob, double speed, int interval) {
        this.f_25725_ = mob;
        this.speed = speed;
        this.interval = interval;
        m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override public boolean m_8036_() {
        // The game also skips mobs that have been idle 100 ticks or more, and halves the interval.
        if (f_25725_.m_20160_() || f_25725_.m_217043_().m_188503_(interval) != 0) return false;
        Vec3 pos = m_7037_();
        if (pos == null) return false;
        wantedX = pos.f_82479_;
        wantedY = pos.f_82480_;
        wantedZ = pos.f_82481_;
        return true;
    }

    protected Vec3 m_7037_() {
        // The game picks a random reachable position in this range and can return null, while this
        // offset is unchecked and never null.
        return f_25725_.m_20182_().m_82520_(f_25725_.m_217043_().m_188503_(21) - 10,
                f_25725_.m_217043_().m_188503_(15) - 7, f_25725_.m_217043_().m_188503_(21) - 10);
    }

    @Override public boolean m_8045_() { return !f_25725_.m_21573_().m_26571_() && !f_25725_.m_20160_(); }

    @Override public void m_8056_() { f_25725_.m_21573_().m_26519_(wantedX, wantedY, wantedZ, speed); }

    @Override public void m_8041_() { f_25725_.m_21573_().m_26573_(); }
}
