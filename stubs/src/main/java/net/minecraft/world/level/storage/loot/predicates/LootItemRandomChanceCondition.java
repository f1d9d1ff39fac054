// Stand-in for the host API net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition: only what the mod calls.
package net.minecraft.world.level.storage.loot.predicates;

public class LootItemRandomChanceCondition {
}
