// Stand-in for the host API net.minecraft.client.particle.Particle: only what the mod calls.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

public abstract class Particle {
    protected final ClientLevel f_107208_;
    protected double f_107212_, f_107213_, f_107214_;
    protected double f_107215_, f_107216_, f_107217_;
    protected float f_107227_ = 1F, f_107228_ = 1F, f_107229_ = 1F;

    /**
     * Stores velocity as given; the game's constructor randomly jitters and rescales it.
     */
    protected Particle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        this.f_107208_ = level;
        this.f_107212_ = x; this.f_107213_ = y; this.f_107214_ = z;
        this.f_107215_ = xd; this.f_107216_ = yd; this.f_107217_ = zd;
    }

    public void m_107253_(float red, float green, float blue) {
        f_107227_ = red; f_107228_ = green; f_107229_ = blue;
    }
}
