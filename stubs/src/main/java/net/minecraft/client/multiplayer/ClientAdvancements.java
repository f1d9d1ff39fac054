// Stand-in for the host API net.minecraft.client.multiplayer.ClientAdvancements: only what the mod calls.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;

public class ClientAdvancements {
    private final Minecraft minecraft;

    public ClientAdvancements(Minecraft minecraft) { this.minecraft = minecraft; }
}
