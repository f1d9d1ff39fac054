// Stand-in for the host API net.minecraft.nbt.Tag: only what the mod calls.
package net.minecraft.nbt;

public class Tag {
}
