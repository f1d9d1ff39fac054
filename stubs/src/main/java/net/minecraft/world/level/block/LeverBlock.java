// Stand-in for the host API net.minecraft.world.level.block.LeverBlock: only what the mod calls.
package net.minecraft.world.level.block;

public class LeverBlock {
}
