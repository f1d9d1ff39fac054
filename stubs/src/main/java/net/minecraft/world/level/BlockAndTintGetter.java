// Stand-in for the host API net.minecraft.world.level.BlockAndTintGetter: only what the mod calls.
package net.minecraft.world.level;

public interface BlockAndTintGetter extends BlockGetter {
}
