// Stand-in for the host API net.minecraft.world.level.block.SimpleWaterloggedBlock: only what the mod calls.
package net.minecraft.world.level.block;

public interface SimpleWaterloggedBlock {
}
