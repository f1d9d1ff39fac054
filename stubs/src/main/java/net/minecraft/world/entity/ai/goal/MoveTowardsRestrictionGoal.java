// Stand-in for the host API net.minecraft.world.entity.ai.goal.MoveTowardsRestrictionGoal: only what the mod calls.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;

public class MoveTowardsRestrictionGoal extends Goal {
    private final PathfinderMob mob;
    private final double speed;
    private BlockPos wanted;

    public MoveTowardsRestrictionGoal(PathfinderMob mob, double speed) {
        this.mob = mob;
        this.speed = speed;
        m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override public boolean m_8036_() {
        if (mob.m_21533_()) return false;
        // This heads for the restriction centre itself, while the game picks a random spot toward
        // it and returns false when it finds none.
        wanted = mob.m_21534_();
        return true;
    }

    @Override public boolean m_8045_() { return !mob.m_21573_().m_26571_(); }

    @Override public void m_8056_() {
        mob.m_21573_().m_26519_(wanted.m_123341_() + 0.5, wanted.m_123342_(), wanted.m_123343_() + 0.5, speed);
    }
}
