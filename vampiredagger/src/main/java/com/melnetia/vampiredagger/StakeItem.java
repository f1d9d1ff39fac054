package com.melnetia.vampiredagger;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;

/**
 * The wooden stake, a melee weapon; Vampirism.stake adds 5 damage against vampires.
 */
public class StakeItem extends SwordItem {
    public StakeItem() { super(Tiers.WOOD, 2, -2.0F, new Item.Properties()); }
}
