// Stand-in for the host API net.minecraftforge.event.level.BlockEvent: only what the mod calls.
package net.minecraftforge.event.level;

public class BlockEvent {
}
