// Stand-in for the host API net.minecraft.nbt.CompoundTag: only what the mod calls.
package net.minecraft.nbt;

public class CompoundTag {
}
