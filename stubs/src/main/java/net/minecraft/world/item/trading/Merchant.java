// Stand-in for the host API net.minecraft.world.item.trading.Merchant: only what the mod calls.
package net.minecraft.world.item.trading;

import net.minecraft.world.entity.player.Player;

public interface Merchant {
    void m_7189_(Player player);

    Player m_7962_();

    MerchantOffers m_6616_();

    void m_6996_(MerchantOffer offer);
}
