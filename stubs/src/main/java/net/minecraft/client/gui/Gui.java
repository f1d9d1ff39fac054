// Stand-in for the host API net.minecraft.client.gui.Gui: only what the mod calls.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.network.chat.Component;

public class Gui {
    protected final Minecraft f_92986_;

    private final ChatComponent chat = new ChatComponent();
    // The action-bar line last shown (readable back: nothing is drawn).
    public Component overlayMessage;

    public Gui(Minecraft minecraft) { this.f_92986_ = minecraft; }

    public void m_93063_(Component message, boolean animateColor) { overlayMessage = message; }
    public ChatComponent m_93076_() { return chat; }

    /** The HUD of a frame (vanilla draws nothing here). */
    public void m_280421_(GuiGraphics graphics, float partialTick) {
    }
}
