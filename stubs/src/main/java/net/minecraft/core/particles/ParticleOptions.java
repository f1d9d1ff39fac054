// Stand-in for the host API net.minecraft.core.particles.ParticleOptions: only what the mod calls.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
