// Stand-in for the host API net.minecraft.world.entity.monster.Monster: only what the mod calls.
package net.minecraft.world.entity.monster;

public class Monster {
}
