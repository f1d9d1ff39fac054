// Stand-in for the host API net.minecraft.world.level.block.LadderBlock: only what the mod calls.
package net.minecraft.world.level.block;

public class LadderBlock {
}
