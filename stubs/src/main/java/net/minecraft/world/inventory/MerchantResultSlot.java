// Stand-in for the host API net.minecraft.world.inventory.MerchantResultSlot: the trading menu's result slot.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;

public class MerchantResultSlot extends Slot {
    private final MerchantContainer slots;
    private final Merchant merchant;

    public MerchantResultSlot(Merchant merchant, MerchantContainer slots, int slot, int x, int y) {
        super(slots, slot, x, y);
        this.merchant = merchant;
        this.slots = slots;
    }

    @Override public boolean m_5857_(ItemStack stack) { return false; }

    /** Taking the result pays the active offer from the payment slots and tells the merchant of the trade. */
    @Override public void m_142406_(Player player, ItemStack stack) {
        MerchantOffer offer = slots.activeOffer();
        if (offer == null) return;
        ItemStack payA = slots.m_8020_(0);
        ItemStack payB = slots.m_8020_(1);
        if (offer.m_45361_(payA, payB) || offer.m_45361_(payB, payA)) {
            merchant.m_6996_(offer);
            slots.m_6836_(0, payA);
            slots.m_6836_(1, payB);
        }
    }
}
