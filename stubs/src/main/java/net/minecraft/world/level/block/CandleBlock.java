// Stand-in for the host API net.minecraft.world.level.block.CandleBlock: only what the mod calls.
package net.minecraft.world.level.block;

public class CandleBlock {
}
