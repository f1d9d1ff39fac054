// Stand-in for the host API net.minecraft.world.level.levelgen.FlatLevelSource: only what the mod calls.
package net.minecraft.world.level.levelgen;

public class FlatLevelSource {
}
