// Stand-in for the host API net.minecraft.world.item.trading.MerchantOffers: only what the mod calls.
package net.minecraft.world.item.trading;

import java.util.ArrayList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

public class MerchantOffers extends ArrayList<MerchantOffer> {
    public MerchantOffers() {}

    public MerchantOffers(CompoundTag tag) {
        ListTag list = tag.m_128437_("Recipes", 10);
        for (int i = 0; i < list.size(); i++) add(new MerchantOffer(list.m_128728_(i)));
    }

    /** The offer that the payments pay for: the selected one if any (index above 0), else the first that they pay for. */
    public MerchantOffer m_45389_(ItemStack payA, ItemStack payB, int index) {
        if (index > 0 && index < size()) {
            MerchantOffer offer = get(index);
            return offer.m_45355_(payA, payB) ? offer : null;
        }
        for (MerchantOffer offer : this) if (offer.m_45355_(payA, payB)) return offer;
        return null;
    }

    public CompoundTag m_45388_() {
        CompoundTag tag = new CompoundTag();
        ListTag list = new ListTag();
        for (MerchantOffer offer : this) list.add(offer.m_45384_());
        tag.m_128365_("Recipes", list);
        return tag;
    }
}
