// Stand-in for the host API net.minecraft.world.level.block.BonemealableBlock: only what the mod calls.
package net.minecraft.world.level.block;

public interface BonemealableBlock {
}
