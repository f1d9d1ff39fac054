// Stand-in for the host API net.minecraftforge.event.entity.living.LivingHealEvent: only what the mod calls.
package net.minecraftforge.event.entity.living;

public class LivingHealEvent {
}
