// Stand-in for the host API net.minecraftforge.network.NetworkHooks: only what the mod calls.
package net.minecraftforge.network;

public class NetworkHooks {
}
