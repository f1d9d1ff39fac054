// Stand-in for the host API net.minecraft.client.player.AbstractClientPlayer: only what the mod calls.
package net.minecraft.client.player;

public class AbstractClientPlayer {
}
