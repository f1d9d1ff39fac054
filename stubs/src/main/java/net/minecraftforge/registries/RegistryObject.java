// Stand-in for the host API net.minecraftforge.registries.RegistryObject: only what the mod calls.
package net.minecraftforge.registries;

public class RegistryObject<T> {
}
