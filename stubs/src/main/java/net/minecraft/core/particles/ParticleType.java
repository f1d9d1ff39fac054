// Stand-in for the host API net.minecraft.core.particles.ParticleType: only what the mod calls.
package net.minecraft.core.particles;

public class ParticleType<T extends ParticleOptions> {
    private final String name;
    public ParticleType(String name) { this.name = name; }
    @Override public String toString() { return name; }
}
