// Stand-in for the host API net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal: only what the mod calls.
package net.minecraft.world.entity.ai.goal.target;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.function.Predicate;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    private final Class<T> targetType;
    private final int randomInterval;
    private LivingEntity target;
    private final Predicate<LivingEntity> selector;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        this(mob, targetType, 10, mustSee, false, null);
    }

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, int randomInterval, boolean mustSee,
            boolean mustReach, Predicate<LivingEntity> selector) {
        // mustReach is dropped here, while the game's TargetGoal uses it to require a path to the
        // target.
        super(mob, mustSee);
        this.targetType = targetType;
        // The game stores half this interval, rounded up.
        this.randomInterval = randomInterval;
        this.selector = selector;
        m_7021_(EnumSet.of(Flag.TARGET));
    }

    @Override public boolean m_8036_() {
        if (randomInterval > 0 && f_26135_.m_217043_().m_188503_(randomInterval) != 0) return false;
        findTarget();
        return target != null;
    }

    private void findTarget() {
        target = f_26135_.m_9236_().m_6443_(targetType, f_26135_.m_20191_().m_82377_(m_7623_(), 4.0, m_7623_()),
                e -> m_26150_(e) && (selector == null || selector.test(e))).stream()
            .min(Comparator.comparingDouble(f_26135_::m_20280_)).orElse(null);
    }

    @Override public void m_8056_() {
        f_26135_.m_6710_(target);
        super.m_8056_();
    }
}
