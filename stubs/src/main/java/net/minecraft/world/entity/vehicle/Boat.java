// Stand-in for the host API net.minecraft.world.entity.vehicle.Boat: only what the mod calls.
package net.minecraft.world.entity.vehicle;

public class Boat {
}
