// Stand-in for the host API net.minecraft.client.gui.Gui: only what the mod calls.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class Gui {
    protected final Minecraft f_92986_;

    public Gui(Minecraft minecraft) { this.f_92986_ = minecraft; }
}
