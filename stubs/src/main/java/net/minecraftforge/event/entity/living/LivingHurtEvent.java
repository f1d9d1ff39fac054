// Stand-in for the host API net.minecraftforge.event.entity.living.LivingHurtEvent: only what the mod calls.
package net.minecraftforge.event.entity.living;

public class LivingHurtEvent {
}
