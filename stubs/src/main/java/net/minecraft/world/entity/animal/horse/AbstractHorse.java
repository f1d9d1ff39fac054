// Stand-in for the host API net.minecraft.world.entity.animal.horse.AbstractHorse: only what the mod calls.
package net.minecraft.world.entity.animal.horse;

public class AbstractHorse {
}
