package com.melnetia.vampiredagger;

import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * The noctite tier of the arsenal weapons and noctite tools, repaired with noctite ingots. Its
 * damage bonus is the one that AreaHoe's -3 cancels out.
 */
public final class NightTier implements Tier {
    public static final NightTier INSTANCE = new NightTier();

    private NightTier() {}

    @Override public int m_6609_() { return 1900; }
    @Override public float m_6624_() { return 8.5F; }
    @Override public float m_6631_() { return 3.0F; }
    @Override public int m_6604_() { return 4; }
    @Override public int m_6601_() { return 18; }
    @Override public Ingredient m_6282_() { return Ingredient.m_43929_(Expedition.get("noctite_ingot")); }
}
