// Stand-in for the host API net.minecraftforge.event.entity.player.PlayerEvent: only what the mod calls.
package net.minecraftforge.event.entity.player;

public class PlayerEvent {
}
