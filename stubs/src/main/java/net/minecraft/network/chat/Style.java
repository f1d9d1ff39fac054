// Stand-in for the host API net.minecraft.network.chat.Style: only what the mod calls.
package net.minecraft.network.chat;

public class Style {
}
