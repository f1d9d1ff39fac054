// Stand-in for the host API net.minecraft.world.effect.MobEffects: only what the mod calls.
package net.minecraft.world.effect;

public class MobEffects {
}
