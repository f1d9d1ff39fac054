// Stand-in for the host API net.minecraft.server.level.ServerPlayer: only what the mod calls.
package net.minecraft.server.level;

public class ServerPlayer {
}
