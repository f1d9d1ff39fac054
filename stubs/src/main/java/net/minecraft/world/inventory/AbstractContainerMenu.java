// Stand-in for the host API net.minecraft.world.inventory.AbstractContainerMenu: only what the mod calls.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> f_38839_ = NonNullList.m_122779_();
    public final int f_38840_;

    protected AbstractContainerMenu(int containerId) { this.f_38840_ = containerId; }

    protected Slot m_38897_(Slot slot) {
        f_38839_.add(slot);
        return slot;
    }

    /**
     * Does nothing here, while the game sends changed slots and data to listening clients.
     */
    public void m_38946_() {}

    public Slot m_38853_(int index) { return f_38839_.get(index); }

    public boolean m_6875_(Player player) { return true; }

    public ItemStack m_7648_(Player player, int index) { return ItemStack.f_41583_; }

    public void m_6877_(Player player) {}
}
