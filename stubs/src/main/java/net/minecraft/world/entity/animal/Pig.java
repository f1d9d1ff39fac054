// Stand-in for the host API net.minecraft.world.entity.animal.Pig: only what the mod calls.
package net.minecraft.world.entity.animal;

public class Pig {
}
