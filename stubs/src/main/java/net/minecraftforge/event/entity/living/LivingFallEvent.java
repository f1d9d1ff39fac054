// Stand-in for the host API net.minecraftforge.event.entity.living.LivingFallEvent: only what the mod calls.
package net.minecraftforge.event.entity.living;

public class LivingFallEvent {
}
