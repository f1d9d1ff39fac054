// Stand-in for the host API net.minecraft.world.effect.MobEffectInstance: only what the mod calls.
package net.minecraft.world.effect;

public class MobEffectInstance {
}
