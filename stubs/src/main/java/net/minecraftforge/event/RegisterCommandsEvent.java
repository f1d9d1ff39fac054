// Stand-in for the host API net.minecraftforge.event.RegisterCommandsEvent: only what the mod calls.
package net.minecraftforge.event;

public class RegisterCommandsEvent {
}
