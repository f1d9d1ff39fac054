// Stand-in for the host API net.minecraftforge.network.NetworkEvent: only what the mod calls.
package net.minecraftforge.network;

public class NetworkEvent {
}
