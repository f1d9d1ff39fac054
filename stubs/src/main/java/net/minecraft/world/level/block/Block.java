// Stand-in for the host API net.minecraft.world.level.block.Block: only what the mod calls.
package net.minecraft.world.level.block;

public class Block {
}
