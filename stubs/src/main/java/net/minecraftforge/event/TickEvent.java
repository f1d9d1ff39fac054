// Stand-in for the host API net.minecraftforge.event.TickEvent: only what the mod calls.
package net.minecraftforge.event;

public class TickEvent {
    public static class Phase {
    }
    public static class PlayerTickEvent {
    }
}
