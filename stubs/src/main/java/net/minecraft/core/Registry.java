// Stand-in for the host API net.minecraft.core.Registry: only what the mod calls.
package net.minecraft.core;

public class Registry<T> {
}
