// Stand-in for the host API net.minecraft.network.protocol.Packet: only what the mod calls.
package net.minecraft.network.protocol;

public class Packet<T> {
}
