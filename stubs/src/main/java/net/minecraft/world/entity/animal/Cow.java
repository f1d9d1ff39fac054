// Stand-in for the host API net.minecraft.world.entity.animal.Cow: only what the mod calls.
package net.minecraft.world.entity.animal;

public class Cow {
}
