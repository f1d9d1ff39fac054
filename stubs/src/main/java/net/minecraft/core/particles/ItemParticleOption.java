// Stand-in for the host API net.minecraft.core.particles.ItemParticleOption: only what the mod calls.
package net.minecraft.core.particles;

public class ItemParticleOption {
}
