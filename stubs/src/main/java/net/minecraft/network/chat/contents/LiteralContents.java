// Stand-in for the host API net.minecraft.network.chat.contents.LiteralContents: only what the mod calls.
package net.minecraft.network.chat.contents;

import net.minecraft.network.chat.ComponentContents;

public record LiteralContents(String text) implements ComponentContents {
}
