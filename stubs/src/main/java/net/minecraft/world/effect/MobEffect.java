// Stand-in for the host API net.minecraft.world.effect.MobEffect: only what the mod calls.
package net.minecraft.world.effect;

public class MobEffect {
}
