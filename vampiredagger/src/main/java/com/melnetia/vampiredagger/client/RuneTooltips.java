/*
 * Adds tooltip lines to any item carrying enchantments from ArsenalEnchantments.all(). While
 * m_96638_ is true, each such enchantment adds one grey description line keyed by its registry
 * path; otherwise a single dark grey hint line is added.
 */
package com.melnetia.vampiredagger.client;

import com.melnetia.vampiredagger.ArsenalEnchantments;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "vampiredagger", value = Dist.CLIENT)
public final class RuneTooltips {
    @SubscribeEvent public static void tooltip(ItemTooltipEvent event) {
        boolean arsenal = false;
        // Only enchantments in ArsenalEnchantments.all() count; any other enchantments on the same
        // item add nothing.
        for (Enchantment enchantment : EnchantmentHelper.m_44831_(event.getItemStack()).keySet())
            if (ArsenalEnchantments.all().contains(enchantment)) {
                arsenal = true;
                if (Screen.m_96638_()) event.getToolTip().add(Component.m_237115_(
                    "enchantment.vampiredagger." + ForgeRegistries.ENCHANTMENTS.getKey(enchantment).m_135815_() + ".desc")
                    .m_130940_(ChatFormatting.GRAY));
            }
        // The hint is added once after the loop, however many arsenal enchantments matched, and
        // only when the descriptions were not shown.
        if (arsenal && !Screen.m_96638_()) event.getToolTip().add(Component.m_237115_("tooltip.vampiredagger.hold_shift")
            .m_130940_(ChatFormatting.DARK_GRAY));
    }
}
