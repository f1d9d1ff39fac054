// Stand-in for the host API net.minecraftforge.client.event.InputEvent: only what the mod calls.
package net.minecraftforge.client.event;

public class InputEvent {
}
