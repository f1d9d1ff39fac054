// Stand-in for the host API net.minecraftforge.event.entity.player.AttackEntityEvent: only what the mod calls.
package net.minecraftforge.event.entity.player;

public class AttackEntityEvent {
}
