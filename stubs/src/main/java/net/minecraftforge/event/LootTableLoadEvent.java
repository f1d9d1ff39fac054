// Stand-in for the host API net.minecraftforge.event.LootTableLoadEvent: only what the mod calls.
package net.minecraftforge.event;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraftforge.eventbus.api.Event;

@net.minecraftforge.eventbus.api.Cancelable
public class LootTableLoadEvent extends Event {
    private final ResourceLocation name;
    private final LootTable table;

    public LootTableLoadEvent(ResourceLocation name, LootTable table) {
        this.name = name;
        this.table = table;
    }

    public ResourceLocation getName() { return name; }

    /**
     * Forge also offers setTable to replace the table; this stub has none.
     */
    public LootTable getTable() { return table; }
}
