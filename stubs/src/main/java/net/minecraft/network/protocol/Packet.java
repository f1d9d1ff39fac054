// Stand-in for the host API net.minecraft.network.protocol.Packet: only what the mod calls.
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;

public interface Packet<T extends PacketListener> {
}
