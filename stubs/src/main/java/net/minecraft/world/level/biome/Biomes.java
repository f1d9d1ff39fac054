// Stand-in for the host API net.minecraft.world.level.biome.Biomes: only what the mod calls.
package net.minecraft.world.level.biome;

public class Biomes {
}
