// Stand-in for the host API net.minecraft.network.PacketListener: only what the mod calls.
package net.minecraft.network;

public interface PacketListener {
}
