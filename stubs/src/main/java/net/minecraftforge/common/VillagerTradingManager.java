// Stand-in for the host API net.minecraftforge.common.VillagerTradingManager: Forge's loading of the villager trades.
package net.minecraftforge.common;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraftforge.event.village.VillagerTradesEvent;

public class VillagerTradingManager {
    /** At server start: a VillagerTradesEvent per profession on its lists for levels 1 to 5; the result is the villagers' trade table. */
    public static void loadTrades() {
        for (VillagerProfession profession : List.of(VillagerProfession.f_35588_, VillagerProfession.f_35594_)) {
            Int2ObjectMap<List<VillagerTrades.ItemListing>> trades = new Int2ObjectOpenHashMap<>();
            for (int level = 1; level <= 5; level++) trades.put(level, new ArrayList<>());
            MinecraftForge.EVENT_BUS.post(new VillagerTradesEvent(trades, profession));
            Int2ObjectMap<VillagerTrades.ItemListing[]> table = new Int2ObjectOpenHashMap<>();
            trades.forEach((level, list) -> table.put((int) level, list.toArray(VillagerTrades.ItemListing[]::new)));
            VillagerTrades.f_35627_.put(profession, table);
        }
    }
}
