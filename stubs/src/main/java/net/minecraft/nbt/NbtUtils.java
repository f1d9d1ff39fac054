// Stand-in for the host API net.minecraft.nbt.NbtUtils: only what the mod calls.
package net.minecraft.nbt;

public class NbtUtils {
}
