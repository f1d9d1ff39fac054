/*
 * adds trades to a DeepTrader based on the path of its entity type id. Three roles are known, and
 * every trade costs only the currency item. Any other role returns false with the offers unchanged
 */
package com.melnetia.vampiredagger;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraftforge.registries.ForgeRegistries;

public final class OrderTrades {
    public static boolean fill(DeepTrader trader, MerchantOffers offers) {
        // only the path is compared, so the namespace of the entity type plays no part
        String role = ForgeRegistries.ENTITY_TYPES.getKey(trader.m_6095_()).m_135815_();
        switch (role) {
            case "hunter_armorer" -> {
                for (String part : new String[]{"helmet", "chestplate", "leggings", "boots"})
                    offer(offers, part.equals("chestplate") ? 20 : 14, "scout_" + part, 1);
                offer(offers, 8, "hunter_helmet", 1);
                offer(offers, 14, "hunter_chestplate", 1);
                offer(offers, 11, "hunter_leggings", 1);
                offer(offers, 7, "hunter_boots", 1);
            }
            case "hunter_weaponsmith" -> {
                offer(offers, 18, "silver_halberd", 1);
                offer(offers, 20, "blessed_mace", 1);
                offer(offers, 12, "order_shield", 1);
                offer(offers, 26, "stake_launcher", 1);
                offer(offers, 12, "silver_sword", 1);
                offer(offers, 18, "hunter_crossbow", 1);
                offer(offers, 16, "silver_pistol", 1);
                // ammunition comes 8 to a trade, so 3 currency buys 8 bolts or 8 bullets
                offer(offers, 3, "silver_bolt", 8);
                offer(offers, 3, "silver_bullet", 8);
            }
            case "hunter_alchemist" -> {
                offer(offers, 2, "garlic", 4);
                offer(offers, 5, "garlic_bomb", 2);
                offer(offers, 5, "garlic_coating", 1);
                // holy water is added directly because it gives 2 experience instead of offer's 3
                offers.add(new MerchantOffer(new ItemStack(Items.f_42616_, 4), new ItemStack(Expansion.HOLY_WATER.get()), 8, 2, 0.05F));
            }
            default -> { return false; }
        }
        return true;
    }

    private static void offer(MerchantOffers offers, int price, String id, int count) {
        // each offer has 8 uses, gives 3 experience and has a price multiplier of 0.05
        offers.add(new MerchantOffer(new ItemStack(Items.f_42616_, price), new ItemStack(Expedition.get(id), count), 8, 3, 0.05F));
    }
}
