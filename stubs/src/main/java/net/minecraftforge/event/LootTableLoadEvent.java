// Stand-in for the host API net.minecraftforge.event.LootTableLoadEvent: only what the mod calls.
package net.minecraftforge.event;

public class LootTableLoadEvent {
}
