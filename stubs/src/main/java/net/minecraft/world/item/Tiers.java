// Stand-in for the host API net.minecraft.world.item.Tiers: only what the mod calls.
package net.minecraft.world.item;

import java.util.function.Supplier;
import net.minecraft.world.item.crafting.Ingredient;

public enum Tiers implements Tier {
    /**
     * Empty repair ingredient here, so nothing repairs wood or netherite; the real tiers take
     * planks and netherite ingots.
     */
    WOOD(0, 59, 2.0F, 0.0F, 15, () -> Ingredient.f_43901_),
    IRON(2, 250, 6.0F, 2.0F, 14, () -> Ingredient.m_43929_(Items.f_42416_)),
    NETHERITE(4, 2031, 9.0F, 4.0F, 15, () -> Ingredient.f_43901_);

    private final int level, uses, enchantmentValue;
    private final float speed, damage;
    private final Supplier<Ingredient> repair;

    Tiers(int level, int uses, float speed, float damage, int enchantmentValue, Supplier<Ingredient> repair) {
        this.level = level; this.uses = uses; this.speed = speed; this.damage = damage;
        this.enchantmentValue = enchantmentValue; this.repair = repair;
    }

    public int m_6609_() { return uses; }

    public float m_6624_() { return speed; }

    public float m_6631_() { return damage; }

    public int m_6604_() { return level; }

    public int m_6601_() { return enchantmentValue; }

    public Ingredient m_6282_() { return repair.get(); }
}
