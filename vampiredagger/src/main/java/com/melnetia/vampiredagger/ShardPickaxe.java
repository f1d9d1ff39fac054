package com.melnetia.vampiredagger;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.Tier;

/**
 * A pickaxe whose ore drops come out smelted unless it has silk touch (ShardLoot.Smelting).
 */
public class ShardPickaxe extends PickaxeItem {
    public ShardPickaxe() {
        this(ShardTier.INSTANCE);
    }

    public ShardPickaxe(Tier tier) {
        super(tier, 1, -2.8F, new Item.Properties());
    }
}
