// Stand-in for the host API net.minecraft.client.renderer.entity.player.PlayerRenderer: only what the mod calls.
package net.minecraft.client.renderer.entity.player;

public class PlayerRenderer {
}
