// Stand-in for the host API net.minecraft.world.entity.ai.goal.target.TargetGoal: only what the mod calls.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;

public abstract class TargetGoal extends Goal {
    protected final Mob f_26135_;
    private final boolean mustSee;
    private int unseenTicks;

    public TargetGoal(Mob mob, boolean mustSee) {
        this.f_26135_ = mob;
        this.mustSee = mustSee;
    }

    protected double m_7623_() { return f_26135_.m_21133_(Attributes.f_22277_); }

    protected boolean m_26150_(LivingEntity target) {
        return target != null && target != f_26135_ && target.m_6084_() && f_26135_.m_6779_(target)
                && (!mustSee || f_26135_.m_142582_(target));
    }

    @Override public boolean m_8045_() {
        LivingEntity target = f_26135_.m_5448_();
        // The game's check also ends on a shared team or an invulnerable player target; this stub
        // tests neither.
        if (target == null || !target.m_6084_() || !f_26135_.m_6779_(target)) return false;
        double range = m_7623_();
        if (f_26135_.m_20280_(target) > range * range) return false;
        if (mustSee) {
            if (f_26135_.m_142582_(target)) unseenTicks = 0;
            else if (++unseenTicks > 60) return false;
        }
        return true;
    }

    @Override public void m_8056_() { unseenTicks = 0; }

    @Override public void m_8041_() { f_26135_.m_6710_(null); }
}
