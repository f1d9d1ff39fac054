// Stand-in for the host API net.minecraftforge.client.event.RenderGuiEvent: only what the mod calls.
package net.minecraftforge.client.event;

public class RenderGuiEvent {
}
