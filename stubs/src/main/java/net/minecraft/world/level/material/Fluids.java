// Stand-in for the host API net.minecraft.world.level.material.Fluids: only what the mod calls.
package net.minecraft.world.level.material;

public class Fluids {
}
