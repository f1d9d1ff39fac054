// Stand-in for the host API net.minecraft.world.level.storage.loot.entries.LootItem: only what the mod calls.
package net.minecraft.world.level.storage.loot.entries;

public class LootItem {
}
