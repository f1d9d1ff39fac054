// Stand-in for the host API net.minecraft.world.InteractionResult: only what the mod calls.
package net.minecraft.world;

public class InteractionResult {
}
