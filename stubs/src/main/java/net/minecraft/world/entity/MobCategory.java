// Stand-in for the host API net.minecraft.world.entity.MobCategory: only what the mod calls.
package net.minecraft.world.entity;

public class MobCategory {
}
