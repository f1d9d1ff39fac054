// Stand-in for the host API net.minecraftforge.common.MinecraftForge: only what the mod calls.
package net.minecraftforge.common;

public class MinecraftForge {
}
