// Stand-in for the host API net.minecraft.world.level.storage.loot.LootDataManager: only what the mod calls.
package net.minecraft.world.level.storage.loot;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.LootTableLoadEvent;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.resources.ResourceLocation;

public class LootDataManager {
    private final Map<ResourceLocation, LootTable> tables = new ConcurrentHashMap<>();

    /** A table is loaded (empty: the stand-in has no vanilla tables) when first asked for, posting Forge's load event. */
    public LootTable m_278676_(ResourceLocation id) {
        LootTable table = tables.get(id);
        if (table != null) return table;
        table = new LootTable();
        LootTableLoadEvent event = new LootTableLoadEvent(id, table);
        MinecraftForge.EVENT_BUS.post(event);
        tables.putIfAbsent(id, event.getTable());
        return tables.get(id);
    }
}
