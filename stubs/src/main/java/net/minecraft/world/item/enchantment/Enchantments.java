// Stand-in for the host API net.minecraft.world.item.enchantment.Enchantments: only what the mod calls.
package net.minecraft.world.item.enchantment;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraftforge.registries.ForgeRegistries;

public class Enchantments {
    private static final EquipmentSlot[] ARMOR = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
    private static final EquipmentSlot[] HAND = {EquipmentSlot.MAINHAND};
    private static final EquipmentSlot[] ANY = EquipmentSlot.values();

    public static final Enchantment f_44965_ = register("protection", new Basic(Enchantment.Rarity.COMMON, EnchantmentCategory.ARMOR, ARMOR, 4, false, null));
    public static final Enchantment f_44977_ = register("sharpness", new DamageEnchantment(Enchantment.Rarity.COMMON, 0, HAND));
    public static final Enchantment f_44980_ = register("knockback", new Basic(Enchantment.Rarity.UNCOMMON, EnchantmentCategory.WEAPON, HAND, 2, false, null));
    public static final Enchantment f_44981_ = register("fire_aspect", new Basic(Enchantment.Rarity.RARE, EnchantmentCategory.WEAPON, HAND, 2, false, null));
    public static final Enchantment f_44984_ = register("efficiency", new Basic(Enchantment.Rarity.COMMON, EnchantmentCategory.DIGGER, HAND, 5, false, null));
    public static final Enchantment f_44985_ = register("silk_touch", new Basic(Enchantment.Rarity.VERY_RARE, EnchantmentCategory.DIGGER, HAND, 1, false, "drops"));
    public static final Enchantment f_44986_ = register("unbreaking", new Basic(Enchantment.Rarity.UNCOMMON, EnchantmentCategory.BREAKABLE, ANY, 3, false, null));
    public static final Enchantment f_44987_ = register("fortune", new Basic(Enchantment.Rarity.RARE, EnchantmentCategory.DIGGER, HAND, 3, false, "drops"));
    public static final Enchantment f_44962_ = register("mending", new Basic(Enchantment.Rarity.RARE, EnchantmentCategory.BREAKABLE, ANY, 1, true, null));

    private static Enchantment register(String name, Enchantment enchantment) {
        ForgeRegistries.ENCHANTMENTS.register(new ResourceLocation("minecraft", name), enchantment);
        return enchantment;
    }

    /**
     * Every Basic keeps Enchantment's base costs, whereas each of these Minecraft enchantments
     * sets its own cost range per level, so the levels chosen at a given power differ.
     */
    private static final class Basic extends Enchantment {
        private final int maxLevel;
        private final boolean treasure;
        private final String exclusiveGroup;

        Basic(Rarity rarity, EnchantmentCategory category, EquipmentSlot[] slots, int maxLevel, boolean treasure, String exclusiveGroup) {
            super(rarity, category, slots);
            this.maxLevel = maxLevel;
            this.treasure = treasure;
            this.exclusiveGroup = exclusiveGroup;
        }

        @Override public int m_6586_() { return maxLevel; }

        @Override public boolean m_6591_() { return treasure; }

        @Override
        protected boolean m_5975_(Enchantment other) {
            return super.m_5975_(other) && (exclusiveGroup == null || !(other instanceof Basic b && exclusiveGroup.equals(b.exclusiveGroup)));
        }
    }
}
