// Stand-in for the host API net.minecraft.nbt.StringTag: only what the mod calls.
package net.minecraft.nbt;

public class StringTag {
}
