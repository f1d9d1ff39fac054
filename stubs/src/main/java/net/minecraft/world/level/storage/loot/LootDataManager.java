// Stand-in for the host API net.minecraft.world.level.storage.loot.LootDataManager: only what the mod calls.
package net.minecraft.world.level.storage.loot;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.resources.ResourceLocation;

public class LootDataManager {
    private final Map<ResourceLocation, LootTable> tables = new ConcurrentHashMap<>();

    public LootTable m_278676_(ResourceLocation id) {
        return tables.computeIfAbsent(id, key -> new LootTable());
    }
}
