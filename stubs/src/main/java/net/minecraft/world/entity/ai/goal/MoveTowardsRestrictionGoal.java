// Stand-in for the host API net.minecraft.world.entity.ai.goal.MoveTowardsRestrictionGoal: only what the mod calls.
package net.minecraft.world.entity.ai.goal;

public class MoveTowardsRestrictionGoal {
}
