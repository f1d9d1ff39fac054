// Stand-in for the host API net.minecraftforge.client.event.RenderHandEvent: only what the mod calls.
package net.minecraftforge.client.event;

public class RenderHandEvent {
}
