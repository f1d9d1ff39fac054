// Stand-in for the host API net.minecraft.world.level.ClipContext: only what the mod calls.
package net.minecraft.world.level;

public class ClipContext {
}
