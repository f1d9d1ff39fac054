// Stand-in for the host API net.minecraft.world.item.enchantment.EnchantmentInstance: only what the mod calls.
package net.minecraft.world.item.enchantment;

public class EnchantmentInstance {
}
