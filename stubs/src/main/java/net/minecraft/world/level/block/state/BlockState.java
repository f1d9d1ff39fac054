// Stand-in for the host API net.minecraft.world.level.block.state.BlockState: only what the mod calls.
package net.minecraft.world.level.block.state;

public class BlockState {
}
