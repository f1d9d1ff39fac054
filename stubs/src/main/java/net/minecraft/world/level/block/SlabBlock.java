// Stand-in for the host API net.minecraft.world.level.block.SlabBlock: only what the mod calls.
package net.minecraft.world.level.block;

public class SlabBlock {
}
