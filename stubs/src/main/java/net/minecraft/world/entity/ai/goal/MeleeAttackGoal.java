// Stand-in for the host API net.minecraft.world.entity.ai.goal.MeleeAttackGoal: only what the mod calls.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

public class MeleeAttackGoal extends Goal {
    private final PathfinderMob mob;
    private final double speed;
    private final boolean followEvenIfNotSeen;
    private int ticksUntilNextPath;
    private int ticksUntilNextAttack;

    public MeleeAttackGoal(PathfinderMob mob, double speed, boolean followEvenIfNotSeen) {
        this.mob = mob;
        this.speed = speed;
        this.followEvenIfNotSeen = followEvenIfNotSeen;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    /**
     * The game also needs a path to the target or the target within reach, and checks at most once
     * every 20 ticks.
     */
    @Override public boolean m_8036_() {
        LivingEntity target = mob.m_5448_();
        return target != null && target.m_6084_();
    }

    @Override public boolean m_8045_() {
        LivingEntity target = mob.m_5448_();
        return target != null && target.m_6084_() && mob.m_6779_(target)
                && (followEvenIfNotSeen || mob.m_142582_(target));
    }

    @Override public void m_8056_() {
        mob.m_21573_().m_5624_(mob.m_5448_(), speed);
        ticksUntilNextPath = 0;
        ticksUntilNextAttack = 0;
    }

    @Override public void m_8041_() { mob.m_21573_().m_26573_(); }

    @Override public boolean m_183429_() { return true; }

    @Override public void m_8037_() {
        LivingEntity target = mob.m_5448_();
        if (target == null) return;
        mob.m_21563_().m_24960_(target, 30.0F, 30.0F);
        // The game adds a delay for distant targets and repaths only if it sees the target or
        // follows even when it is unseen.
        if (--ticksUntilNextPath <= 0) {
            ticksUntilNextPath = 4 + mob.m_217043_().m_188503_(7);
            mob.m_21573_().m_5624_(target, speed);
        }
        ticksUntilNextAttack = Math.max(ticksUntilNextAttack - 1, 0);
        attack(target, mob.m_20280_(target));
    }

    private void attack(LivingEntity target, double distanceSqr) {
        if (distanceSqr <= reachSqr(target) && ticksUntilNextAttack <= 0) {
            ticksUntilNextAttack = 20;
            mob.m_6674_(InteractionHand.MAIN_HAND);
            mob.m_7327_(target);
        }
    }

    private double reachSqr(LivingEntity target) {
        double reach = mob.m_20205_() * 2.0F;
        return reach * reach + target.m_20205_();
    }
}
