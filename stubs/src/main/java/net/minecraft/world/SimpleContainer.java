// Stand-in for the host API net.minecraft.world.SimpleContainer: only what the mod calls.
package net.minecraft.world;

public class SimpleContainer {
}
