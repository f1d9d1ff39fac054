// Stand-in for the host API net.minecraft.core.particles.DustParticleOptions: only what the mod calls.
package net.minecraft.core.particles;

public class DustParticleOptions {
}
