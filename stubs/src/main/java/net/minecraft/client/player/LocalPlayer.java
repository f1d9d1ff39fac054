// Stand-in for the host API net.minecraft.client.player.LocalPlayer: only what the mod calls.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.simple.SimpleChannel;

public class LocalPlayer extends AbstractClientPlayer {
    public final ClientPacketListener f_108617_;

    public LocalPlayer(ClientLevel level, GameProfile profile, ClientPacketListener connection) {
        super(level, profile);
        this.f_108617_ = connection;
    }

    /**
     * The client's move packet, in its plainest form: the client player's rotation goes to its server player at once
     * (the client owns where its player looks; the server's sync sends it back unchanged).
     */
    public void sendRotation() {
        ServerPlayer server = SimpleChannel.localPlayer.get();
        if (server == null) return;
        server.m_146922_(m_146908_());
        server.m_146926_(m_146909_());
    }

    @Override
    public void m_5661_(Component message, boolean actionBar) {
        if (actionBar) Minecraft.m_91087_().f_91065_.m_93063_(message, false);
        else Minecraft.m_91087_().f_91065_.m_93076_().m_93785_(message);
    }
}
