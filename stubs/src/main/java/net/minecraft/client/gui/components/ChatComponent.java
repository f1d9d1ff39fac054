// Stand-in for the host API net.minecraft.client.gui.components.ChatComponent: only what the mod calls.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;

public class ChatComponent {
    // The chat lines received, oldest first (readable back: nothing is drawn).
    public final List<Component> messages = new ArrayList<>();

    public void m_93785_(Component message) { messages.add(message); }
}
