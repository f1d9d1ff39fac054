// Stand-in for the host API net.minecraft.world.level.block.BarrelBlock: only what the mod calls.
package net.minecraft.world.level.block;

public class BarrelBlock {
}
