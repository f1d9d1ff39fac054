// Stand-in for the host API net.minecraft.world.level.block.LeavesBlock: only what the mod calls.
package net.minecraft.world.level.block;

public class LeavesBlock {
}
