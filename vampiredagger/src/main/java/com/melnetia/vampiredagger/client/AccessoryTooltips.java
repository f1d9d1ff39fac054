/*
 * Adds translated tooltip lines for this mod's accessory items on the client. An item qualifies
 * when its registry namespace is "vampiredagger" and its path is in Amulets.IDS or in the fixed
 * list; a null key or any other item is left untouched. The path builds the keys, e.g. thirst_ring
 * gives tooltip.vampiredagger.thirst_ring.short.
 */
package com.melnetia.vampiredagger.client;

import com.melnetia.vampiredagger.Amulets;

import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "vampiredagger", value = Dist.CLIENT)
public final class AccessoryTooltips {

	@SubscribeEvent
	public static void tooltip(ItemTooltipEvent e) {
		ResourceLocation key = ForgeRegistries.ITEMS.getKey(e.getItemStack().m_41720_());
		if (key == null
				|| !key.m_135827_().equals("vampiredagger")
				|| !(Amulets.IDS.contains(key.m_135815_())
						|| Set.of("hunter_amulet", "breathing_medallion",
								"thirst_ring", "sovereign_sigil", "royal_ichor",
								"blood_opal", "castle_reliquary").contains(key.m_135815_()))) return;
		String prefix = "tooltip.vampiredagger." + key.m_135815_();
		e.getToolTip().add(Component.m_237115_(prefix + ".short")
				.m_130940_(ChatFormatting.GRAY));
		// While Screen.m_96638_() is true the four lines detail1 to detail4 follow, the first in
		// gold and the rest in dark gray; otherwise one hold_shift line takes their place.
		if (Screen.m_96638_()) {
			for (int i = 1; i <= 4; i++) {
				e.getToolTip().add(Component.m_237115_(prefix + ".detail" + i)
						.m_130940_(i == 1 ? ChatFormatting.GOLD : ChatFormatting.DARK_GRAY));
			}
		} else {
			e.getToolTip().add(Component.m_237115_(
					"tooltip.vampiredagger.hold_shift")
					.m_130940_(ChatFormatting.DARK_GRAY));
		}
	}
}
