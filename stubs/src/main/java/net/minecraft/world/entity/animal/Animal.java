// Stand-in for the host API net.minecraft.world.entity.animal.Animal: only what the mod calls.
package net.minecraft.world.entity.animal;

public class Animal {
}
