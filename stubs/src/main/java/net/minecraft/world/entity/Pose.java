// Stand-in for the host API net.minecraft.world.entity.Pose: only what the mod calls.
package net.minecraft.world.entity;

public enum Pose { STANDING, SLEEPING, CROUCHING }
