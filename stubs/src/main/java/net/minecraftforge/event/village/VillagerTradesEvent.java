// Stand-in for the host API net.minecraftforge.event.village.VillagerTradesEvent: only what the mod calls.
package net.minecraftforge.event.village;

public class VillagerTradesEvent {
}
