// Stand-in for the host API net.minecraft.client.multiplayer.MultiPlayerGameMode: only what the mod calls.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.simple.SimpleChannel;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;
    private final ClientPacketListener connection;

    public MultiPlayerGameMode(Minecraft minecraft, ClientPacketListener connection) {
        this.minecraft = minecraft;
        this.connection = connection;
    }

    /** The client's attack: sent to the server, where the player attacks the entity of that id. */
    public void m_105223_(Player player, Entity target) {
        ServerPlayer sender = SimpleChannel.localPlayer.get();
        Entity onServer = sender == null ? null : sender.m_9236_().m_6815_(target.m_19879_());
        if (onServer != null) sender.m_5706_(onServer);
    }
}
