// Stand-in for the host API net.minecraft.server.ServerScoreboard: only what the mod calls.
package net.minecraft.server;

public class ServerScoreboard {
}
