// Stand-in for the host API net.minecraft.world.entity.MoverType: only what the mod calls.
package net.minecraft.world.entity;

public enum MoverType { SELF }
