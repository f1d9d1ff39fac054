// Stand-in for the host API net.minecraft.world.inventory.MerchantContainer: the trading menu's two payment slots and its result.
package net.minecraft.world.inventory;

import java.util.Arrays;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

public class MerchantContainer implements Container {
    private final Merchant merchant;
    private final ItemStack[] itemStacks = new ItemStack[3];
    private MerchantOffer activeOffer;
    private int selectionHint;

    public MerchantContainer(Merchant merchant) {
        this.merchant = merchant;
        Arrays.fill(itemStacks, ItemStack.f_41583_);
    }

    @Override public int m_6643_() { return itemStacks.length; }

    @Override public ItemStack m_8020_(int slot) { return itemStacks[slot]; }

    /** A change of either payment slot finds the offer they pay for again. */
    @Override public void m_6836_(int slot, ItemStack stack) {
        itemStacks[slot] = stack;
        if (slot != 2) updateSellItem();
    }

    MerchantOffer activeOffer() { return activeOffer; }

    void setSelectionHint(int index) {
        selectionHint = index;
        updateSellItem();
    }

    /** The result slot shows the offer that the payments pay for (the selected one first), unless it is out of stock. */
    void updateSellItem() {
        activeOffer = null;
        ItemStack payA = itemStacks[0].m_41619_() ? itemStacks[1] : itemStacks[0];
        ItemStack payB = itemStacks[0].m_41619_() ? ItemStack.f_41583_ : itemStacks[1];
        if (payA.m_41619_()) {
            itemStacks[2] = ItemStack.f_41583_;
            return;
        }
        MerchantOffers offers = merchant.m_6616_();
        if (offers.isEmpty()) return;
        MerchantOffer offer = offers.m_45389_(payA, payB, selectionHint);
        if (offer == null || offer.m_45380_()) {
            activeOffer = offer;
            offer = offers.m_45389_(payB, payA, selectionHint);
        }
        if (offer != null && !offer.m_45380_()) {
            activeOffer = offer;
            itemStacks[2] = offer.m_45368_().m_41777_();
        } else {
            itemStacks[2] = ItemStack.f_41583_;
        }
    }
}
