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
    private boolean wasShiftKeyDown;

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

    /**
     * The local player's tick: its input reads the sneak key, and the player crouches while it is held; after the tick a
     * change of the key goes to the server, as the game's player command packet (PRESS_SHIFT_KEY, RELEASE_SHIFT_KEY) in
     * its plainest form: the server player's m_20260_.
     */
    @Override
    public void m_8119_() {
        m_20260_(Minecraft.m_91087_().f_91066_.f_92090_.m_90857_());
        super.m_8119_();
        if (m_6144_() == wasShiftKeyDown) return;
        wasShiftKeyDown = m_6144_();
        ServerPlayer server = SimpleChannel.localPlayer.get();
        if (server != null) server.m_20260_(wasShiftKeyDown);
    }

    @Override
    public void m_5661_(Component message, boolean actionBar) {
        if (actionBar) Minecraft.m_91087_().f_91065_.m_93063_(message, false);
        else Minecraft.m_91087_().f_91065_.m_93076_().m_93785_(message);
    }
}
