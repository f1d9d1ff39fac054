// Stand-in for the host API net.minecraftforge.event.entity.living.BabyEntitySpawnEvent: only what the mod calls.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.eventbus.api.Event;

@net.minecraftforge.eventbus.api.Cancelable
public class BabyEntitySpawnEvent extends Event {
    private final Mob parentA;
    private final AgeableMob child;

    /**
     * parentB is discarded; Forge exposes it and a child setter.
     */
    public BabyEntitySpawnEvent(Mob parentA, Mob parentB, AgeableMob proposedChild) {
        this.parentA = parentA;
        this.child = proposedChild;
    }

    public Mob getParentA() { return parentA; }

    public AgeableMob getChild() { return child; }
}
