// Stand-in for the host API net.minecraft.world.level.block.state.properties.BooleanProperty: only what the mod calls.
package net.minecraft.world.level.block.state.properties;

public class BooleanProperty {
}
