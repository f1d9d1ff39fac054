package com.melnetia.vampiredagger;

import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;

/**
 * The tier of the shard pickaxe and shard axe, repaired with the vampire shard like VampireArmor.
 */
public final class ShardTier implements Tier {
    public static final ShardTier INSTANCE = new ShardTier();

    private ShardTier() {}

    @Override public int m_6609_() { return 750; }
    @Override public float m_6624_() { return 7.0F; }
    @Override public float m_6631_() { return 2.5F; }
    @Override public int m_6604_() { return 2; }
    @Override public int m_6601_() { return 15; }
    @Override public Ingredient m_6282_() { return Ingredient.m_43929_(new ItemLike[]{(ItemLike) VampireDaggerMod.VAMPIRE_SHARD.get()}); }
}
