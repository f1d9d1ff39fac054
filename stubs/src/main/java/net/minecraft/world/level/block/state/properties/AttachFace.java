// Stand-in for the host API net.minecraft.world.level.block.state.properties.AttachFace: only what the mod calls.
package net.minecraft.world.level.block.state.properties;

public enum AttachFace {
    FLOOR, WALL, CEILING
}
