// Stand-in for the host API net.minecraft.ChatFormatting: only what the mod calls.
package net.minecraft;

public class ChatFormatting {
}
