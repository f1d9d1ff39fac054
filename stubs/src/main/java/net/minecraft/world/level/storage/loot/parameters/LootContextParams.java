// Stand-in for the host API net.minecraft.world.level.storage.loot.parameters.LootContextParams: only what the mod calls.
package net.minecraft.world.level.storage.loot.parameters;

public class LootContextParams {
}
