// Stand-in for the host API net.minecraft.world.inventory.AnvilMenu: only what the mod calls.
package net.minecraft.world.inventory;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

public class AnvilMenu extends AbstractContainerMenu {
    private final SimpleContainer inputSlots = new SimpleContainer(2);
    private final SimpleContainer resultSlots = new SimpleContainer(1);

    public AnvilMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(containerId);
        m_38897_(new Slot(inputSlots, 0, 27, 47));
        m_38897_(new Slot(inputSlots, 1, 76, 47));
        m_38897_(new Slot(resultSlots, 0, 134, 47));
    }

    /**
     * Unlike the game, no Forge anvil event is posted, no level cost is set, durability is not
     * repaired and no rename is applied; only enchantments are merged.
     */
    public void m_6640_() {
        ItemStack left = inputSlots.m_8020_(0);
        ItemStack right = inputSlots.m_8020_(1);
        resultSlots.m_6836_(0, ItemStack.f_41583_);
        if (left.m_41619_() || right.m_41619_()) return;
        boolean book = right.m_150930_(Items.f_42690_);
        if (book && !left.m_41720_().isBookEnchantable(left, right)) return;
        if (!book && !right.m_150930_(left.m_41720_())) return;
        ItemStack result = left.m_41777_();
        Map<Enchantment, Integer> current = new LinkedHashMap<>(EnchantmentHelper.m_44831_(result));
        boolean applied = false;
        for (Map.Entry<Enchantment, Integer> e : EnchantmentHelper.m_44831_(right).entrySet()) {
            Enchantment ench = e.getKey();
            if (!ench.m_6081_(left) && !left.m_150930_(Items.f_42690_)) continue;
            boolean compatible = true;
            for (Enchantment other : current.keySet()) if (other != ench && !ench.m_44695_(other)) compatible = false;
            if (!compatible) continue;
            int have = current.getOrDefault(ench, 0);
            int level = have == e.getValue() ? have + 1 : Math.max(have, e.getValue());
            current.put(ench, Math.min(level, ench.m_6586_()));
            applied = true;
        }
        if (!applied) return;
        EnchantmentHelper.m_44865_(current, result);
        resultSlots.m_6836_(0, result);
    }
}
