// Stand-in for the host API net.minecraft.world.level.block.CropBlock: only what the mod calls.
package net.minecraft.world.level.block;

public class CropBlock {
}
