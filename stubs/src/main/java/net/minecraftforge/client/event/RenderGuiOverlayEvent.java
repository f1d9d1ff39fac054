// Stand-in for the host API net.minecraftforge.client.event.RenderGuiOverlayEvent: only what the mod calls.
package net.minecraftforge.client.event;

public class RenderGuiOverlayEvent {
}
