// Stand-in for the host API net.minecraft.world.inventory.Slot: only what the mod calls.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
    private final int slot;
    public final Container f_40218_;

    public Slot(Container container, int slot, int x, int y) {
        this.f_40218_ = container;
        this.slot = slot;
    }

    public ItemStack m_7993_() { return f_40218_.m_8020_(slot); }

    public void m_5852_(ItemStack stack) { f_40218_.m_6836_(slot, stack); }

    public boolean m_5857_(ItemStack stack) { return true; }

    public void m_142406_(Player player, ItemStack stack) {}

    /** Putting the held stack in the slot, as a click does: as much as fits, if the slot takes it. */
    public ItemStack m_150659_(ItemStack stack) {
        if (stack.m_41619_() || !m_5857_(stack)) return stack;
        ItemStack current = m_7993_();
        if (current.m_41619_()) m_5852_(stack.m_41620_(Math.min(stack.m_41613_(), stack.m_41741_())));
        else if (ItemStack.m_150942_(current, stack)) {
            int move = Math.min(stack.m_41613_(), current.m_41741_() - current.m_41613_());
            stack.m_41774_(move);
            current.m_41769_(move);
            m_5852_(current);
        }
        return stack;
    }

    /** Taking up to the amount out of the slot, as a click does. */
    public ItemStack m_6201_(int amount) {
        ItemStack stack = m_7993_();
        ItemStack taken = stack.m_41620_(amount);
        m_5852_(stack.m_41619_() ? ItemStack.f_41583_ : stack);
        return taken;
    }
}
