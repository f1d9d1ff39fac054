// Stand-in for the host API net.minecraft.world.item.enchantment.EnchantmentCategory: only what the mod calls.
package net.minecraft.world.item.enchantment;

import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SwordItem;

/**
 * Only four of Minecraft's categories exist here; BOW and others do not.
 */
public enum EnchantmentCategory {
    ARMOR {
        @Override public boolean m_7454_(Item item) { return item instanceof ArmorItem; }
    },
    WEAPON {
        @Override public boolean m_7454_(Item item) { return item instanceof SwordItem; }
    },
    DIGGER {
        @Override public boolean m_7454_(Item item) { return item instanceof DiggerItem; }
    },
    BREAKABLE {
        @Override public boolean m_7454_(Item item) { return item.m_41465_(); }
    };

    public abstract boolean m_7454_(Item item);
}
