// Stand-in for the host API net.minecraft.network.protocol.game.ClientGamePacketListener: only what the mod calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;

public interface ClientGamePacketListener extends PacketListener {
}
