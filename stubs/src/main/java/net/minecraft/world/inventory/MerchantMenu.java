// Stand-in for the host API net.minecraft.world.inventory.MerchantMenu: the trading screen's menu on the server.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.Merchant;

public class MerchantMenu extends AbstractContainerMenu {
    private final Merchant trader;
    private final MerchantContainer tradeContainer;
    private final Inventory inventory;

    public MerchantMenu(int containerId, Inventory playerInventory, Merchant trader) {
        super(containerId);
        this.trader = trader;
        this.inventory = playerInventory;
        this.tradeContainer = new MerchantContainer(trader);
        m_38897_(new Slot(tradeContainer, 0, 136, 37));
        m_38897_(new Slot(tradeContainer, 1, 162, 37));
        m_38897_(new MerchantResultSlot(trader, tradeContainer, 2, 220, 37));
    }

    @Override public boolean m_6875_(Player player) { return trader.m_7962_() == player; }

    /** The offer picked on the screen (the select-trade packet) is the one the result slot tries first. */
    public void m_40063_(int index) { tradeContainer.setSelectionHint(index); }

    /** After a pick, the payment slots go back to the inventory, then take up to a stack of each cost from it. */
    public void m_40072_(int index) {
        if (index < 0 || index >= trader.m_6616_().size()) return;
        for (int slot = 0; slot < 2; slot++) {
            ItemStack paid = tradeContainer.m_8020_(slot);
            if (paid.m_41619_()) continue;
            if (!inventory.m_36054_(paid)) return;
            tradeContainer.m_6836_(slot, ItemStack.f_41583_);
        }
        moveFromInventoryToPaymentSlot(0, trader.m_6616_().get(index).m_45358_());
        moveFromInventoryToPaymentSlot(1, trader.m_6616_().get(index).m_45364_());
    }

    private void moveFromInventoryToPaymentSlot(int paymentSlot, ItemStack cost) {
        if (cost.m_41619_()) return;
        for (int i = 0; i < 36; i++) {
            ItemStack stack = inventory.m_8020_(i);
            if (stack.m_41619_() || !ItemStack.m_150942_(cost, stack)) continue;
            ItemStack current = tradeContainer.m_8020_(paymentSlot);
            int count = current.m_41619_() ? 0 : current.m_41613_();
            int move = Math.min(cost.m_41741_() - count, stack.m_41613_());
            ItemStack moved = stack.m_41777_();
            stack.m_41774_(move);
            moved.m_41764_(count + move);
            tradeContainer.m_6836_(paymentSlot, moved);
            if (count + move >= cost.m_41741_()) break;
        }
    }

    /** Shift-clicking the result: it goes into the inventory and the trade is taken. */
    @Override public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);
        ItemStack stack = slot.m_7993_();
        if (index != 2 || stack.m_41619_()) return ItemStack.f_41583_;
        ItemStack taken = stack.m_41777_();
        inventory.m_36054_(stack);
        if (stack.m_41613_() == taken.m_41613_()) return ItemStack.f_41583_;
        slot.m_5852_(stack.m_41619_() ? ItemStack.f_41583_ : stack);
        slot.m_142406_(player, stack);
        return taken;
    }

    /** Closing ends the trading; what lies in the payment slots goes back to the player (dropped where it does not fit). */
    @Override public void m_6877_(Player player) {
        trader.m_7189_(null);
        for (int slot = 0; slot < 2; slot++) {
            ItemStack paid = tradeContainer.m_8020_(slot);
            tradeContainer.m_6836_(slot, ItemStack.f_41583_);
            if (!paid.m_41619_() && !inventory.m_36054_(paid)) player.m_36176_(paid, false);
        }
    }
}
