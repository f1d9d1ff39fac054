// Stand-in for the host API net.minecraftforge.event.entity.living.LivingEvent: only what the mod calls.
package net.minecraftforge.event.entity.living;

public class LivingEvent {
    public static class LivingTickEvent {
    }
}
