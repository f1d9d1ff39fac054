// Stand-in for the host API net.minecraft.world.entity.animal.Cod: only what the mod calls.
package net.minecraft.world.entity.animal;

public class Cod {
}
