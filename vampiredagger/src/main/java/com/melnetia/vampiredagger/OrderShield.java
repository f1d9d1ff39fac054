/*
 * shield item with 650 durability, drawn on the client through the renderer from
 * OrderShieldRenderer and given one translated tooltip line
 */
package com.melnetia.vampiredagger;

import com.melnetia.vampiredagger.client.OrderShieldRenderer;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public final class OrderShield extends ShieldItem {
    public OrderShield() {
        super(new Item.Properties().m_41503_(650));
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // the extension gives Forge the renderer from OrderShieldRenderer.get() each time a custom
        // renderer is asked for
        consumer.accept(new IClientItemExtensions() {
            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                return OrderShieldRenderer.get();
            }
        });
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> lines, TooltipFlag flag) {
        // the line is the same whatever the stack or tooltip flag
        lines.add(Component.m_237115_("gear.order_shield.short"));
    }
}
