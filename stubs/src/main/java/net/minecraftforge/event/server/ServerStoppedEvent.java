// Stand-in for the host API net.minecraftforge.event.server.ServerStoppedEvent: only what the mod calls.
package net.minecraftforge.event.server;

public class ServerStoppedEvent {
}
