// Stand-in for the host API net.minecraft.core.registries.Registries: only what the mod calls.
package net.minecraft.core.registries;

public class Registries {
}
