// Stand-in for the host API net.minecraft.world.item.enchantment.Enchantment: only what the mod calls.
package net.minecraft.world.item.enchantment;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.item.ItemStack;

public abstract class Enchantment {
    private final EquipmentSlot[] slots;
    private final Rarity rarity;
    public final EnchantmentCategory f_44672_;

    protected Enchantment(Rarity rarity, EnchantmentCategory category, EquipmentSlot[] slots) {
        this.rarity = rarity;
        this.f_44672_ = category;
        this.slots = slots;
    }

    public int m_44702_() { return 1; }

    public int m_6586_() { return 1; }

    public int m_6183_(int level) { return 1 + level * 10; }

    public int m_6175_(int level) { return m_6183_(level) + 5; }

    public float m_7335_(int level, MobType type) { return 0.0F; }

    public final boolean m_44695_(Enchantment other) { return m_5975_(other) && other.m_5975_(this); }

    protected boolean m_5975_(Enchantment other) { return this != other; }

    public boolean m_6081_(ItemStack stack) { return f_44672_.m_7454_(stack.m_41720_()); }

    public boolean canApplyAtEnchantingTable(ItemStack stack) { return stack.canApplyAtEnchantingTable(this); }

    public boolean isAllowedOnBooks() { return true; }

    public boolean m_6591_() { return false; }

    public boolean m_6592_() { return true; }

    /**
     * No weights here, unlike Minecraft's Rarity, where each value carries a weight.
     */
    public enum Rarity {
        COMMON, UNCOMMON, RARE, VERY_RARE
    }
}
