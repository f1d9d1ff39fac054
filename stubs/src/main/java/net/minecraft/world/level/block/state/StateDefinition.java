// Stand-in for the host API net.minecraft.world.level.block.state.StateDefinition: only what the mod calls.
package net.minecraft.world.level.block.state;

public class StateDefinition {
}
