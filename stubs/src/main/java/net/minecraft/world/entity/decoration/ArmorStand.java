// Stand-in for the host API net.minecraft.world.entity.decoration.ArmorStand: only what the mod calls.
package net.minecraft.world.entity.decoration;

public class ArmorStand {
}
