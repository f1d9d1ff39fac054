// Stand-in for the host API net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal: only what the mod calls.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class WaterAvoidingRandomStrollGoal extends RandomStrollGoal {
    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speed) { super(mob, speed); }

    @Override protected Vec3 m_7037_() { return f_25725_.m_20072_() ? null : super.m_7037_(); }
}
