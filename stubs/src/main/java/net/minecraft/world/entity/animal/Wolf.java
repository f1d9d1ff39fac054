// Stand-in for the host API net.minecraft.world.entity.animal.Wolf: only what the mod calls.
package net.minecraft.world.entity.animal;

public class Wolf {
}
