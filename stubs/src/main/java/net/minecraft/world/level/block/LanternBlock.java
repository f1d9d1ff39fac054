// Stand-in for the host API net.minecraft.world.level.block.LanternBlock: only what the mod calls.
package net.minecraft.world.level.block;

public class LanternBlock {
}
