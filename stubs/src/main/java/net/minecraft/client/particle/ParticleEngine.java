// Stand-in for the host API net.minecraft.client.particle.ParticleEngine: only what the mod calls.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;

public class ParticleEngine {
    private final Minecraft minecraft;
    private final List<Particle> particles = new ArrayList<>();

    public ParticleEngine(Minecraft minecraft) { this.minecraft = minecraft; }

    /**
     * Ignores options and always makes a plain particle; the game uses the type's registered
     * provider.
     */
    public Particle m_107370_(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        ClientLevel level = minecraft.f_91073_;
        if (level == null) return null;
        Particle particle = new Particle(level, x, y, z, xd, yd, zd) {};
        particles.add(particle);
        return particle;
    }
}
