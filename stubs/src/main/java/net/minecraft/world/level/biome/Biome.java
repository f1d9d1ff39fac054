// Stand-in for the host API net.minecraft.world.level.biome.Biome: only what the mod calls.
package net.minecraft.world.level.biome;

public final class Biome {
}
