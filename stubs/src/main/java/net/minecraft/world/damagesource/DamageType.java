// Stand-in for the host API net.minecraft.world.damagesource.DamageType: only what the mod calls.
package net.minecraft.world.damagesource;

public record DamageType(String f_268677_) {
}
