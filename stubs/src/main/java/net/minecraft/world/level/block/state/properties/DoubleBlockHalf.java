// Stand-in for the host API net.minecraft.world.level.block.state.properties.DoubleBlockHalf: only what the mod calls.
package net.minecraft.world.level.block.state.properties;

public enum DoubleBlockHalf {
    UPPER, LOWER
}
