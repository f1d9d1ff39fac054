// Stand-in for the host API net.minecraft.world.item.EnchantedBookItem: only what the mod calls.
package net.minecraft.world.item;

import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.EnchantmentInstance;

public class EnchantedBookItem extends Item {
    public EnchantedBookItem(Properties properties) { super(properties); }

    @Override
    public boolean m_5812_(ItemStack stack) { return true; }

    @Override
    public boolean m_8120_(ItemStack stack) { return false; }

    public static ListTag m_41163_(ItemStack book) {
        return book.m_41783_() != null ? book.m_41783_().m_128437_("StoredEnchantments", 10) : new ListTag();
    }

    /**
     * This appends an enchantment even when the book already stores it; the game keeps one entry
     * at the higher level.
     */
    public static void m_41153_(ItemStack book, EnchantmentInstance instance) {
        ListTag list = m_41163_(book);
        list.add(EnchantmentHelper.m_182443_(EnchantmentHelper.m_182432_(instance.f_44947_), instance.f_44948_));
        book.m_41784_().m_128365_("StoredEnchantments", list);
    }

    public static ItemStack m_41161_(EnchantmentInstance instance) {
        ItemStack book = new ItemStack(Items.f_42690_);
        m_41153_(book, instance);
        return book;
    }
}
