// Stand-in for the host API net.minecraft.world.level.levelgen.flat.FlatLevelGeneratorSettings: only what the mod calls.
package net.minecraft.world.level.levelgen.flat;

public class FlatLevelGeneratorSettings {
}
