// Stand-in for the host API net.minecraft.network.chat.contents.TranslatableContents: only what the mod calls.
package net.minecraft.network.chat.contents;

public class TranslatableContents {
}
