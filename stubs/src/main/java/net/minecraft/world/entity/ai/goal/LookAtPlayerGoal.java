// Stand-in for the host API net.minecraft.world.entity.ai.goal.LookAtPlayerGoal: only what the mod calls.
package net.minecraft.world.entity.ai.goal;

import java.util.Comparator;
import java.util.EnumSet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class LookAtPlayerGoal extends Goal {
    protected final Mob f_25512_;
    protected Entity f_25513_;
    protected final float f_25514_;
    private int lookTime;
    protected final Class<? extends LivingEntity> f_25516_;

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float lookDistance) {
        this.f_25512_ = mob;
        this.f_25516_ = lookAtType;
        this.f_25514_ = lookDistance;
        m_7021_(EnumSet.of(Flag.LOOK));
    }

    @Override public boolean m_8036_() {
        if (f_25512_.m_217043_().m_188501_() >= 0.02F) return false;
        f_25513_ = f_25512_.m_5448_() != null ? f_25512_.m_5448_()
                : f_25512_.m_9236_().m_6443_(f_25516_, f_25512_.m_20191_().m_82400_(f_25514_),
                        e -> e != f_25512_ && e.m_6084_()).stream()
                    .min(Comparator.comparingDouble(f_25512_::m_20280_)).orElse(null);
        return f_25513_ != null;
    }

    @Override public boolean m_8045_() {
        return f_25513_ != null && f_25513_.m_6084_() && lookTime > 0
                && f_25512_.m_20280_(f_25513_) <= (double) (f_25514_ * f_25514_);
    }

    @Override public void m_8056_() { lookTime = 40 + f_25512_.m_217043_().m_188503_(40); }

    @Override public void m_8041_() { f_25513_ = null; }

    @Override public void m_8037_() {
        if (f_25513_ == null || !f_25513_.m_6084_()) return;
        f_25512_.m_21563_().m_24960_(f_25513_, 10.0F, 10.0F);
        lookTime--;
    }
}
