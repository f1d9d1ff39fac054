// Stand-in for the host API net.minecraft.world.level.levelgen.structure.Structure: only what the mod calls.
package net.minecraft.world.level.levelgen.structure;

public class Structure {
}
