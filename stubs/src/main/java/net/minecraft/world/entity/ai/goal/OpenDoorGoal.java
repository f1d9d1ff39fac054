// Stand-in for the host API net.minecraft.world.entity.ai.goal.OpenDoorGoal: only what the mod calls.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Mob;

public class OpenDoorGoal extends Goal {
    public OpenDoorGoal(Mob mob, boolean closeDoor) {}

    @Override public boolean m_8036_() { return false; }
}
