// Stand-in for the host API net.minecraftforge.network.PacketDistributor: only what the mod calls.
package net.minecraftforge.network;

public class PacketDistributor {
}
