// Stand-in for the host API net.minecraft.sounds.SoundEvents: only what the mod calls.
package net.minecraft.sounds;

public class SoundEvents {
}
