// Stand-in for the host API net.minecraftforge.event.ForgeEventFactory: only what the mod calls.
package net.minecraftforge.event;

public class ForgeEventFactory {
}
