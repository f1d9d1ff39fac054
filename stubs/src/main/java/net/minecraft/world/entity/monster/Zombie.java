// Stand-in for the host API net.minecraft.world.entity.monster.Zombie: only what the mod calls.
package net.minecraft.world.entity.monster;

public class Zombie {
}
