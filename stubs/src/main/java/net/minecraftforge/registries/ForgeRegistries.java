// Stand-in for the host API net.minecraftforge.registries.ForgeRegistries: only what the mod calls.
package net.minecraftforge.registries;

public class ForgeRegistries {
}
