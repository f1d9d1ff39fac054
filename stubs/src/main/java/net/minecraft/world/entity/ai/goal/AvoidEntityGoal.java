// Stand-in for the host API net.minecraft.world.entity.ai.goal.AvoidEntityGoal: only what the mod calls.
package net.minecraft.world.entity.ai.goal;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.function.Predicate;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class AvoidEntityGoal<T extends LivingEntity> extends Goal {
    protected final PathfinderMob f_25015_;
    protected T f_25016_;
    private final Class<T> avoidClass;
    private final float maxDist;
    private final double walkSpeed;
    private final double sprintSpeed;
    private final Predicate<LivingEntity> predicate;
    private Vec3 flee;

    public AvoidEntityGoal(PathfinderMob mob, Class<T> avoidClass, float maxDist, double walkSpeed, double sprintSpeed,
            Predicate<LivingEntity> predicate) {
        this.f_25015_ = mob;
        this.avoidClass = avoidClass;
        this.maxDist = maxDist;
        this.walkSpeed = walkSpeed;
        this.sprintSpeed = sprintSpeed;
        this.predicate = predicate;
        m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override public boolean m_8036_() {
        f_25016_ = f_25015_.m_9236_().m_6443_(avoidClass, f_25015_.m_20191_().m_82400_(maxDist),
                e -> e != f_25015_ && e.m_6084_() && predicate.test(e)).stream()
            .min(Comparator.comparingDouble(f_25015_::m_20280_)).orElse(null);
        if (f_25016_ == null) return false;
        Vec3 away = f_25015_.m_20182_().m_82546_(f_25016_.m_20182_());
        if (away.m_82556_() < 1.0E-4) return false;
        flee = f_25015_.m_20182_().m_82549_(away.m_82541_().m_82490_(16.0));
        return true;
    }

    @Override public boolean m_8045_() { return !f_25015_.m_21573_().m_26571_(); }

    @Override public void m_8056_() {
        f_25015_.m_21573_().m_26519_(flee.f_82479_, flee.f_82480_, flee.f_82481_,
                f_25015_.m_20280_(f_25016_) < 49.0 ? sprintSpeed : walkSpeed);
    }

    @Override public void m_8041_() { f_25016_ = null; }
}
