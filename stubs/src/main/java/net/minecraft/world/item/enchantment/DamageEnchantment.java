// Stand-in for the host API net.minecraft.world.item.enchantment.DamageEnchantment: only what the mod calls.
package net.minecraft.world.item.enchantment;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.ItemStack;

public class DamageEnchantment extends Enchantment {
    public final int f_44625_;

    public DamageEnchantment(Rarity rarity, int type, EquipmentSlot... slots) {
        super(rarity, EnchantmentCategory.WEAPON, slots);
        this.f_44625_ = type;
    }

    @Override
    public int m_6586_() { return 5; }

    @Override
    public int m_6183_(int level) { return 1 + (level - 1) * 11; }

    @Override
    public int m_6175_(int level) { return m_6183_(level) + 20; }

    @Override
    public float m_7335_(int level, MobType type) { return f_44625_ == 0 ? 1.0F + Math.max(0, level - 1) * 0.5F : 0.0F; }

    @Override
    protected boolean m_5975_(Enchantment other) { return !(other instanceof DamageEnchantment); }

    @Override
    public boolean m_6081_(ItemStack stack) { return stack.m_41720_() instanceof AxeItem || super.m_6081_(stack); }
}
