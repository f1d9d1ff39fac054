// Stand-in for the host API net.minecraft.world.entity.ai.goal.RandomSwimmingGoal: only what the mod calls.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class RandomSwimmingGoal extends RandomStrollGoal {
    public RandomSwimmingGoal(PathfinderMob mob, double speed, int interval) { super(mob, speed, interval); }

    @Override protected Vec3 m_7037_() { return f_25725_.m_20069_() ? super.m_7037_() : null; }
}
