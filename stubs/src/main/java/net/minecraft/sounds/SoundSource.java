// Stand-in for the host API net.minecraft.sounds.SoundSource: only what the mod calls.
package net.minecraft.sounds;

public enum SoundSource {
    HOSTILE, BLOCKS, PLAYERS, AMBIENT
}
