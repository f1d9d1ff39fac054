// Stand-in for the host API net.minecraft.server.level.ServerLevel: only what the mod calls.
package net.minecraft.server.level;

public class ServerLevel {
}
