// Stand-in for the host API net.minecraft.client.Minecraft: only what the mod calls.
package net.minecraft.client;

public class Minecraft {
}
