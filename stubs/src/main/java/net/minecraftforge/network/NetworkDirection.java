// Stand-in for the host API net.minecraftforge.network.NetworkDirection: only what the mod calls.
package net.minecraftforge.network;

public class NetworkDirection {
}
