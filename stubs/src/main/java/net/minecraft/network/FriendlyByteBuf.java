// Stand-in for the host API net.minecraft.network.FriendlyByteBuf: only what the mod calls.
package net.minecraft.network;

public class FriendlyByteBuf {
}
