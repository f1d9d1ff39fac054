// Stand-in for the host API net.minecraft.world.entity.HumanoidArm: only what the mod calls.
package net.minecraft.world.entity;

public enum HumanoidArm { LEFT, RIGHT }
