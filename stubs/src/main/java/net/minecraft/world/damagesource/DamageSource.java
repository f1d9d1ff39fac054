// Stand-in for the host API net.minecraft.world.damagesource.DamageSource: only what the mod calls.
package net.minecraft.world.damagesource;

public class DamageSource {
}
