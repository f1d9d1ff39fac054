// Stand-in for the host API net.minecraft.world.item.enchantment.EnchantmentCategory: only what the mod calls.
package net.minecraft.world.item.enchantment;

public class EnchantmentCategory {
}
