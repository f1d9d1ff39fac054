// Stand-in for the host API net.minecraft.world.entity.monster.Enemy: only what the mod calls.
package net.minecraft.world.entity.monster;

public interface Enemy {
}
