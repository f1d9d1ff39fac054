/*
 * Adjusts hunter armor on the client: while Screen.m_96638_() is true its tooltip swaps the
 * gear.shift line for a per-set detail line, and at registration each scout and inquisitor armor
 * piece gets a color handler.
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

/** Hunter armor tooltips and item tints. */
@Mod.EventBusSubscriber(modid = "vampiredagger", value = Dist.CLIENT)
public final class GearPresentation {
    @SubscribeEvent
    public static void tooltip(ItemTooltipEvent e) {
        if (e.getItemStack().m_41720_() instanceof HunterArmor armor
                && Screen.m_96638_()) {
            // Drops any line equal to the translatable gear.shift text, then appends
            // gear.<set>.detail, for example gear.scout.detail.
            e.getToolTip().removeIf(c -> c.equals(Component.m_237115_("gear.shift")));
            e.getToolTip().add(Component.m_237115_("gear." + armor.set + ".detail"));
        }
    }

    /**
     * Registered on the mod bus, apart from the outer class's tooltip listener.
     */
    @Mod.EventBusSubscriber(modid = "vampiredagger", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class Colors {
        /**
         * Looks up one item per set and armor type, named set plus underscore plus the type's
         * m_266355_(); inquisitor pieces get a handler that returns white for every layer.
         */
        @SubscribeEvent
        public static void items(RegisterColorHandlersEvent.Item e) {
            // Only tint layer 0 of scout armor; all other layers stay white.
            for (String set : new String[]{"scout", "inquisitor"})
                for (ArmorItem.Type type : ArmorItem.Type.values())
                    e.register((stack, tint) -> tint == 0
                            ? (set.equals("scout") ? 0x9caa74 : 0xffffff) : 0xffffff,
                            Expedition.get(set + "_" + type.m_266355_()));
        }
    }
}
