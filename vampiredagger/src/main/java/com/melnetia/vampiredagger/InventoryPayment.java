/*
 * Counts one item across every slot of a player's inventory and removes a cost map of item to
 * amount from it. pay first uses count to check that every cost can be covered, and only then
 * shrinks stacks, so a player who is short loses nothing.
 */
package com.melnetia.vampiredagger;

import java.util.Map;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class InventoryPayment {
    public static int count(Player player, Item item) {
        int total = 0;
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            if (player.m_150109_().m_8020_(i).m_150930_(item)) total += player.m_150109_().m_8020_(i).m_41613_();
        }
        return total;
    }

    public static boolean pay(Player player, Map<Item, Integer> costs) {
        // When player.m_7500_() is true, the payment succeeds without checking or removing
        // anything.
        if (player.m_7500_()) return true;
        for (Map.Entry<Item, Integer> entry : costs.entrySet()) {
            if (count(player, entry.getKey()) < entry.getValue()) return false;
        }
        for (Map.Entry<Item, Integer> entry : costs.entrySet()) {
            int remaining = entry.getValue();
            for (int i = 0; i < player.m_150109_().m_6643_() && remaining > 0; i++) {
                ItemStack stack = player.m_150109_().m_8020_(i);
                if (stack.m_150930_(entry.getKey())) {
                    // Takes from slots in order. For example, needing 10 from stacks of 6 and 8
                    // takes 6 and then 4, leaving 2 in the second stack.
                    int take = Math.min(remaining, stack.m_41613_());
                    stack.m_41774_(take);
                    remaining -= take;
                }
            }
        }
        player.m_150109_().m_6596_();
        player.f_36095_.m_38946_();
        return true;
    }
}
