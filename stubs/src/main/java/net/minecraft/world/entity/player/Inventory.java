// Stand-in for the host API net.minecraft.world.entity.player.Inventory: only what the mod calls.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    private final ItemStack[] slots = new ItemStack[41];
    private final Player player;
    public int f_35977_;

    public Inventory(Player player) {
        this.player = player;
        Arrays.fill(slots, ItemStack.f_41583_);
    }

    /** Slots 0-35 are the main compartment, 36-39 the armour (feet to head), 40 the off hand. */
    private static int[] compartment(int slot) { return slot < 36 ? new int[]{slot, 0} : slot < 40 ? new int[]{slot - 36, 100} : new int[]{0, 150}; }

    /** Each stack's item ticks with its index in its compartment, selected where that index is the selected one, as the game's does. */
    public void m_36068_() {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i].m_41619_()) continue;
            int index = compartment(i)[0];
            slots[i].m_41720_().m_6883_(slots[i], player.m_9236_(), player, index, f_35977_ == index);
        }
    }

    /** Saves each stack with its Slot: main 0-35, armour 100-103, off hand 150. */
    public ListTag m_36026_(ListTag list) {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i].m_41619_()) continue;
            CompoundTag tag = new CompoundTag();
            tag.m_128344_("Slot", (byte) (compartment(i)[0] + compartment(i)[1]));
            list.add(slots[i].m_41739_(tag));
        }
        return list;
    }

    public void m_36035_(ListTag list) {
        m_6211_();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.m_128728_(i);
            int slot = tag.m_128445_("Slot") & 255;
            int at = slot < 36 ? slot : slot >= 100 && slot < 104 ? slot - 64 : slot == 150 ? 40 : -1;
            if (at >= 0) slots[at] = ItemStack.m_41712_(tag);
        }
    }

    /**
     * The game returns an empty stack unless the selected index is a hotbar slot 0-8; this stub
     * indexes directly and throws outside 0-40.
     */
    public ItemStack m_36056_() { return slots[f_35977_]; }
    public int m_6643_() { return slots.length; }
    public ItemStack m_8020_(int slot) { return slot >= 0 && slot < slots.length ? slots[slot] : ItemStack.f_41583_; }
    public void m_6836_(int slot, ItemStack stack) { if (slot >= 0 && slot < slots.length) slots[slot] = stack; }
    public boolean m_7983_() {
        for (ItemStack s : slots) if (!s.m_41619_()) return false;
        return true;
    }
    public ItemStack m_7407_(int slot, int count) {
        ItemStack s = m_8020_(slot);
        return s.m_41619_() || count <= 0 ? ItemStack.f_41583_ : s.m_41620_(count);
    }
    /**
     * Empty here; the game counts each change.
     */
    public void m_6596_() {}
    public void m_6211_() { Arrays.fill(slots, ItemStack.f_41583_); }

    public int m_36062_() {
        for (int i = 0; i < 36; i++) if (slots[i].m_41619_()) return i;
        return -1;
    }

    public int m_18947_(Item item) {
        int total = 0;
        for (ItemStack s : slots) if (s.m_150930_(item)) total += s.m_41613_();
        return total;
    }

    public boolean m_36063_(ItemStack stack) {
        for (ItemStack s : slots) if (!s.m_41619_() && ItemStack.m_150942_(s, stack)) return true;
        return false;
    }

    /**
     * The game tops up the selected and off-hand stacks first, lets a creative player take all,
     * and returns true if any part fit, where this stub returns false on a remainder.
     */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        for (int i = 0; i < 36 && !stack.m_41619_(); i++) {
            ItemStack s = slots[i];
            if (s.m_41619_() || !ItemStack.m_150942_(s, stack)) continue;
            int move = Math.min(stack.m_41613_(), s.m_41741_() - s.m_41613_());
            if (move <= 0) continue;
            s.m_41769_(move);
            stack.m_41774_(move);
        }
        while (!stack.m_41619_()) {
            int free = m_36062_();
            if (free < 0) return false;
            int move = Math.min(stack.m_41613_(), stack.m_41741_());
            slots[free] = stack.m_41620_(move);
        }
        return true;
    }
}
