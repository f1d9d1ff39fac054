/*
 * Adds a per-set detail line to hunter armour tooltips while Screen.m_96638_ holds, and registers
 * item colour handlers so that only scout armour gets a tint on its first layer.
 */
package com.melnetia.vampiredagger.client;

import com.melnetia.vampiredagger.Expedition;
import com.melnetia.vampiredagger.HunterArmor;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ArmorItem;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Client tooltip and colour-layer wiring for expedition armour. */
@Mod.EventBusSubscriber(modid = "vampiredagger", value = Dist.CLIENT)
public final class GearPresentation {
    @SubscribeEvent
    public static void tooltip(ItemTooltipEvent event) {
        // Only HunterArmor items are touched; the gear.shift line is removed before the
        // gear.<set>.detail line is appended, so the two never show together.
        if (!(event.getItemStack().m_41720_() instanceof HunterArmor armor) || !Screen.m_96638_()) return;
        event.getToolTip().removeIf(line -> line.equals(Component.m_237115_("gear.shift")));
        event.getToolTip().add(Component.m_237115_("gear." + armor.set + ".detail"));
    }

    @Mod.EventBusSubscriber(modid = "vampiredagger", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class Colors {
        @SubscribeEvent
        public static void items(RegisterColorHandlersEvent.Item event) {
            // One handler is registered per set and ArmorItem.Type. Tint index 0 of scout pieces
            // returns 0x9caa74, and every other index or set returns 0xffffff, which leaves the
            // texture unchanged.
            for (String set : new String[] {"scout", "inquisitor"})
                for (ArmorItem.Type type : ArmorItem.Type.values())
                    event.register((stack, index) -> index == 0
                                    ? set.equals("scout") ? 0x9caa74 : 0xffffff : 0xffffff,
                            Expedition.get(set + "_" + type.m_266355_()));
        }
    }
}
