// Stand-in for the host API net.minecraft.core.NonNullList: only what the mod calls.
package net.minecraft.core;

public class NonNullList<T> {
}
