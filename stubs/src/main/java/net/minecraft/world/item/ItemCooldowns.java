// Stand-in for the host API net.minecraft.world.item.ItemCooldowns: only what the mod calls.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
    private final Map<Item, Integer> ends = new HashMap<>();
    private int tickCount;

    public boolean m_41519_(Item item) { return ends.getOrDefault(item, Integer.MIN_VALUE) > tickCount; }

    public void m_41524_(Item item, int ticks) { ends.put(item, tickCount + ticks); }

    public void m_41527_(Item item) { ends.remove(item); }

    /** The client's cooldowns as its server's cooldown packets leave them: each one the server's have, with its ticks left, and no other. */
    public void follow(ItemCooldowns server) {
        ends.clear();
        server.ends.forEach((item, end) -> ends.put(item, tickCount + end - server.tickCount));
    }

    public void m_41518_() {
        tickCount++;
        ends.values().removeIf(end -> end <= tickCount);
    }
}
