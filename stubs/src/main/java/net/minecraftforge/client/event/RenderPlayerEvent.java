// Stand-in for the host API net.minecraftforge.client.event.RenderPlayerEvent: only what the mod calls.
package net.minecraftforge.client.event;

public class RenderPlayerEvent {
}
