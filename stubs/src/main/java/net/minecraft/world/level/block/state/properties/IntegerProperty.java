// Stand-in for the host API net.minecraft.world.level.block.state.properties.IntegerProperty: only what the mod calls.
package net.minecraft.world.level.block.state.properties;

public class IntegerProperty {
}
