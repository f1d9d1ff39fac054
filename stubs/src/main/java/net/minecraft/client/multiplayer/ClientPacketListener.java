// Stand-in for the host API net.minecraft.client.multiplayer.ClientPacketListener: only what the mod calls.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;

public class ClientPacketListener {
    private final ClientAdvancements advancements;

    public ClientPacketListener(Minecraft minecraft) { this.advancements = new ClientAdvancements(minecraft); }

    public ClientAdvancements m_105145_() { return advancements; }
}
