// Stand-in for the host API net.minecraft.world.item.trading.MerchantOffers: only what the mod calls.
package net.minecraft.world.item.trading;

public class MerchantOffers {
}
