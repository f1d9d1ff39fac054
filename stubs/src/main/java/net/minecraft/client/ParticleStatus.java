// Stand-in for the host API net.minecraft.client.ParticleStatus: only what the mod calls.
package net.minecraft.client;

public enum ParticleStatus {
    ALL, DECREASED, MINIMAL
}
