// Stand-in for the host API net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal: only what the mod calls.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

public class HurtByTargetGoal extends TargetGoal {
    private final Class<?>[] toIgnoreDamage;

    public HurtByTargetGoal(PathfinderMob mob, Class<?>... toIgnoreDamage) {
        super(mob, true);
        this.toIgnoreDamage = toIgnoreDamage;
        m_7021_(EnumSet.of(Flag.TARGET));
    }

    @Override public boolean m_8036_() {
        // The game reacts once per new hit by tracking the hurt timestamp, while here the attacker
        // is rechecked on every call.
        LivingEntity attacker = f_26135_.m_21188_();
        if (attacker == null || attacker == f_26135_.m_5448_() || !attacker.m_6084_() || !f_26135_.m_6779_(attacker))
            return false;
        for (Class<?> ignored : toIgnoreDamage)
            if (ignored.isInstance(attacker)) return false;
        return true;
    }

    @Override public void m_8056_() {
        f_26135_.m_6710_(f_26135_.m_21188_());
        super.m_8056_();
    }
}
