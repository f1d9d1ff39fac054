// Stand-in for the host API net.minecraft.world.item.enchantment.EnchantmentHelper: only what the mod calls.
package net.minecraft.world.item.enchantment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

public class EnchantmentHelper {
    private static void loadVanilla() { Objects.requireNonNull(Enchantments.f_44962_); }

    public static CompoundTag m_182443_(ResourceLocation id, int level) {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("id", String.valueOf(id));
        tag.m_128376_("lvl", (short) level);
        return tag;
    }

    public static ResourceLocation m_182432_(Enchantment enchantment) {
        loadVanilla();
        return ForgeRegistries.ENCHANTMENTS.getKey(enchantment);
    }

    public static ResourceLocation m_182446_(CompoundTag tag) { return ResourceLocation.m_135820_(tag.m_128461_("id")); }

    public static int m_182438_(CompoundTag tag) { return Math.max(0, Math.min(255, tag.m_128451_("lvl"))); }

    public static int m_44843_(Enchantment enchantment, ItemStack stack) {
        if (stack.m_41619_()) return 0;
        ResourceLocation id = m_182432_(enchantment);
        ListTag list = stack.m_41785_();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag e = list.m_128728_(i);
            if (id != null && id.equals(m_182446_(e))) return m_182438_(e);
        }
        return 0;
    }

    public static Map<Enchantment, Integer> m_44831_(ItemStack stack) {
        return m_44882_(stack.m_150930_(Items.f_42690_) ? EnchantedBookItem.m_41163_(stack) : stack.m_41785_());
    }

    public static Map<Enchantment, Integer> m_44882_(ListTag list) {
        loadVanilla();
        Map<Enchantment, Integer> map = new LinkedHashMap<>();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag e = list.m_128728_(i);
            ResourceLocation id = m_182446_(e);
            Enchantment ench = id == null ? null : ForgeRegistries.ENCHANTMENTS.getValue(id);
            if (ench != null) map.put(ench, m_182438_(e));
        }
        return map;
    }

    public static void m_44865_(Map<Enchantment, Integer> enchantments, ItemStack stack) {
        ListTag list = new ListTag();
        for (Map.Entry<Enchantment, Integer> e : enchantments.entrySet()) {
            // Levels of 0 or less are dropped here; Minecraft's setter keeps every entry whose
            // enchantment is not null.
            if (e.getKey() != null && e.getValue() > 0) list.add(m_182443_(m_182432_(e.getKey()), e.getValue()));
        }
        // For a book the stored list is replaced or removed wholesale here, whereas Minecraft adds
        // each entry to the book's stored enchantments and only ever removes the Enchantments key.
        String key = stack.m_150930_(Items.f_42690_) ? "StoredEnchantments" : "Enchantments";
        if (list.isEmpty()) stack.m_41749_(key);
        else stack.m_41784_().m_128365_(key, list);
    }

    public static float m_44833_(ItemStack stack, MobType type) {
        float bonus = 0.0F;
        for (Map.Entry<Enchantment, Integer> e : m_44831_(stack).entrySet()) bonus += e.getKey().m_7335_(e.getValue(), type);
        return bonus;
    }

    /**
     * Empty here, whereas Minecraft runs the post-hurt effects of the user's enchantments, Thorns
     * among them.
     */
    public static void m_44823_(LivingEntity user, Entity attacker) {}

    public static List<EnchantmentInstance> m_44817_(int power, ItemStack stack, boolean allowTreasure) {
        loadVanilla();
        List<EnchantmentInstance> out = new ArrayList<>();
        boolean book = stack.m_150930_(Items.f_42690_);
        Set<Enchantment> all = new LinkedHashSet<>(ForgeRegistries.ENCHANTMENTS.getValues());
        for (Enchantment ench : all) {
            if (ench.m_6591_() && !allowTreasure || !ench.m_6592_()) continue;
            if (!(ench.canApplyAtEnchantingTable(stack) || book && ench.isAllowedOnBooks())) continue;
            for (int level = ench.m_6586_(); level >= ench.m_44702_(); level--) {
                if (power >= ench.m_6183_(level) && power <= ench.m_6175_(level)) {
                    out.add(new EnchantmentInstance(ench, level));
                    break;
                }
            }
        }
        return out;
    }
}
