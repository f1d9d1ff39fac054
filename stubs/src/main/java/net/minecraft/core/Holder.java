// Stand-in for the host API net.minecraft.core.Holder: only what the mod calls.
package net.minecraft.core;

public class Holder<T> {
}
