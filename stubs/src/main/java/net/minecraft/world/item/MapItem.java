// Stand-in for the host API net.minecraft.world.item.MapItem: only what the mod calls.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

public class MapItem extends Item {
    private static final Map<Level, Map<Integer, MapItemSavedData>> MAPS = new WeakHashMap<>();

    public MapItem(Properties properties) { super(properties); }

    /**
     * Ignores the position, scale and tracking flags, which the real method writes into the new
     * map's data.
     */
    public static ItemStack m_42886_(Level level, int x, int z, byte scale, boolean trackingPosition, boolean unlimitedTracking) {
        ItemStack stack = new ItemStack(Items.f_42573_);
        Map<Integer, MapItemSavedData> maps = MAPS.computeIfAbsent(level, l -> new HashMap<>());
        int id = maps.size();
        maps.put(id, new MapItemSavedData(level.m_46472_()));
        stack.m_41784_().m_128405_("map", id);
        return stack;
    }

    public static MapItemSavedData m_42853_(ItemStack stack, Level level) {
        if (stack.m_41783_() == null || !stack.m_41783_().m_128425_("map", 99)) return null;
        Map<Integer, MapItemSavedData> maps = MAPS.get(level);
        return maps == null ? null : maps.get(stack.m_41783_().m_128451_("map"));
    }

    public static void m_42850_(ServerLevel level, ItemStack stack) {}
}
