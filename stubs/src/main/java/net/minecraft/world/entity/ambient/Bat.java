// Stand-in for the host API net.minecraft.world.entity.ambient.Bat: only what the mod calls.
package net.minecraft.world.entity.ambient;

public class Bat {
}
