// Stand-in for the host API net.minecraft.world.level.dimension.DimensionType: only what the mod calls.
package net.minecraft.world.level.dimension;

public record DimensionType(boolean f_223549_) {
}
