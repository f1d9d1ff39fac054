// Stand-in for the host API net.minecraft.world.entity.ai.goal.LookAtPlayerGoal: only what the mod calls.
package net.minecraft.world.entity.ai.goal;

public class LookAtPlayerGoal {
}
