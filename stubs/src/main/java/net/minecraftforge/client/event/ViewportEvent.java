// Stand-in for the host API net.minecraftforge.client.event.ViewportEvent: only what the mod calls.
package net.minecraftforge.client.event;

public class ViewportEvent {
}
