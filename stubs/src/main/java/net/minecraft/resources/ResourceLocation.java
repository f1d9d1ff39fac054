// Stand-in for the host API net.minecraft.resources.ResourceLocation: only what the mod calls.
package net.minecraft.resources;

public class ResourceLocation {
}
