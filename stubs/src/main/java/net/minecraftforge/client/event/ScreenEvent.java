// Stand-in for the host API net.minecraftforge.client.event.ScreenEvent: only what the mod calls.
package net.minecraftforge.client.event;

public class ScreenEvent {
}
