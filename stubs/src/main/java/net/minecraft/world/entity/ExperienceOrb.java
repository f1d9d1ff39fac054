// Stand-in for the host API net.minecraft.world.entity.ExperienceOrb: only what the mod calls.
package net.minecraft.world.entity;

public class ExperienceOrb {
}
