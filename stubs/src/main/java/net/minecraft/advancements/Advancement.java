// Stand-in for the host API net.minecraft.advancements.Advancement: only what the mod calls.
package net.minecraft.advancements;

public class Advancement {
}
