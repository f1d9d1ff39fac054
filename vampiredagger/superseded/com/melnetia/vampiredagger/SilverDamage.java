/*
 * Decides whether a damage source counts as silver. An ArsenalShot counts when its kind is 0 or 1.
 * A living attacker counts when its weapon's item id path contains "silver" or equals
 * "holy_blade", in any namespace.
 */
package com.melnetia.vampiredagger;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public final class SilverDamage {
    public static boolean matches(DamageSource source) {
        if (source.m_7640_() instanceof ArsenalShot shot) return shot.kind() == 0 || shot.kind() == 1;
        if (!(source.m_7640_() instanceof LivingEntity attacker)) return false;
        // Players are checked with DualWield.attackWeapon, so the weapon that struck is used
        // rather than whatever is in the main hand.
        ItemStack stack = attacker instanceof Player player ? DualWield.attackWeapon(player) : attacker.m_21205_();
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        return id != null && (id.m_135815_().contains("silver") || id.m_135815_().equals("holy_blade"));
    }
}
