// Stand-in for the host API net.minecraft.world.entity.ai.navigation.GroundPathNavigation: only what the mod calls.
package net.minecraft.world.entity.ai.navigation;

public class GroundPathNavigation {
}
