// Stand-in for the host API net.minecraft.world.level.block.state.properties.EnumProperty: only what the mod calls.
package net.minecraft.world.level.block.state.properties;

public class EnumProperty<T> {
}
