// Stand-in for the host API net.minecraft.world.effect.MobEffectCategory: only what the mod calls.
package net.minecraft.world.effect;

public enum MobEffectCategory { BENEFICIAL, HARMFUL, NEUTRAL }
