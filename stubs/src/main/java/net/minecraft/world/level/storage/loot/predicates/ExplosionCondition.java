// Stand-in for the host API net.minecraft.world.level.storage.loot.predicates.ExplosionCondition: only what the mod calls.
package net.minecraft.world.level.storage.loot.predicates;

public class ExplosionCondition {
}
