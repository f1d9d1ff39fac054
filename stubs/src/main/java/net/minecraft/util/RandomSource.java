// Stand-in for the host API net.minecraft.util.RandomSource: only what the mod calls.
package net.minecraft.util;

public class RandomSource {
}
