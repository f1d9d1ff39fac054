// Stand-in for the host API net.minecraft.world.level.storage.loot.LootParams: only what the mod calls.
package net.minecraft.world.level.storage.loot;

public class LootParams {
}
