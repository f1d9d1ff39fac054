// Stand-in for the host API net.minecraft.tags.FluidTags: only what the mod calls.
package net.minecraft.tags;

public class FluidTags {
}
