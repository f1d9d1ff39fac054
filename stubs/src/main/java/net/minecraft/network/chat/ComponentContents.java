// Stand-in for the host API net.minecraft.network.chat.ComponentContents: only what the mod calls.
package net.minecraft.network.chat;

public interface ComponentContents {
    ComponentContents f_237124_ = () -> "";

    String text();
}
