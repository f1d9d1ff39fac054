// Stand-in for the host API net.minecraftforge.event.entity.player.ItemTooltipEvent: only what the mod calls.
package net.minecraftforge.event.entity.player;

public class ItemTooltipEvent {
}
