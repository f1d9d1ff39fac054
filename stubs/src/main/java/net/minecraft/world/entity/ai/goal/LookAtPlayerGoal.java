// Stand-in for the host API net.minecraft.world.entity.ai.goal.LookAtPlayerGoal: only what the mod calls.
package net.minecraft.world.entity.ai.goal;

import java.util.Comparator;
import java.util.EnumSet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class LookAtPlayerGoal extends Goal {
    private final Mob mob;
    protected Entity f_25513_;
    private final float lookDistance;
    private int lookTime;
    private final Class<? extends LivingEntity> lookAtType;

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float lookDistance) {
        this.mob = mob;
        this.lookAtType = lookAtType;
        this.lookDistance = lookDistance;
        m_7021_(EnumSet.of(Flag.LOOK));
    }

    @Override public boolean m_8036_() {
        if (mob.m_217043_().m_188501_() >= 0.02F) return false;
        // The game's search box reaches only 3 blocks up and down, while here it reaches
        // lookDistance in every direction.
        f_25513_ = mob.m_5448_() != null ? mob.m_5448_()
                : mob.m_9236_().m_6443_(lookAtType, mob.m_20191_().m_82400_(lookDistance),
                        e -> e != mob && e.m_6084_()).stream()
                    .min(Comparator.comparingDouble(mob::m_20280_)).orElse(null);
        return f_25513_ != null;
    }

    @Override public boolean m_8045_() {
        return f_25513_ != null && f_25513_.m_6084_() && lookTime > 0
                && mob.m_20280_(f_25513_) <= (double) (lookDistance * lookDistance);
    }

    @Override public void m_8056_() { lookTime = 40 + mob.m_217043_().m_188503_(40); }

    @Override public void m_8041_() { f_25513_ = null; }

    @Override public void m_8037_() {
        if (f_25513_ == null || !f_25513_.m_6084_()) return;
        mob.m_21563_().m_24960_(f_25513_, 10.0F, 10.0F);
        lookTime--;
    }
}
