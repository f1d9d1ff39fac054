// Stand-in for the host API net.minecraft.world.level.levelgen.RandomState: only what the mod calls.
package net.minecraft.world.level.levelgen;

public class RandomState {
}
