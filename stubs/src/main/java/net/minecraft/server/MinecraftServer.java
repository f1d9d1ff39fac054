// Stand-in for the host API net.minecraft.server.MinecraftServer: only what the mod calls.
package net.minecraft.server;

public class MinecraftServer {
}
