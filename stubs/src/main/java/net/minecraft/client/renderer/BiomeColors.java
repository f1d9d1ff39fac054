// Stand-in for the host API net.minecraft.client.renderer.BiomeColors: only what the mod calls.
package net.minecraft.client.renderer;

public class BiomeColors {
}
