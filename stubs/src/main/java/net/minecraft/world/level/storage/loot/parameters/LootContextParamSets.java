// Stand-in for the host API net.minecraft.world.level.storage.loot.parameters.LootContextParamSets: only what the mod calls.
package net.minecraft.world.level.storage.loot.parameters;

public class LootContextParamSets {
}
