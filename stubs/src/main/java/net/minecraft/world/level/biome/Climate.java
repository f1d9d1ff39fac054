// Stand-in for the host API net.minecraft.world.level.biome.Climate: only what the mod calls.
package net.minecraft.world.level.biome;

public class Climate {
    public static final class Sampler {
    }
}
