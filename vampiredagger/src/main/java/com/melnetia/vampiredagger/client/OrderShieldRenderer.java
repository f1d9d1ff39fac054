/*
 * Draws every item it is assigned to as one prebuilt vanilla item stack carrying fixed banner
 * data, delegating to the game's own item renderer. The incoming stack is ignored, and one
 * instance, created on first use, is shared.
 */
package com.melnetia.vampiredagger.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class OrderShieldRenderer extends BlockEntityWithoutLevelRenderer {
    /**
     * Lazily created by get; not guarded for access from more than one thread.
     */
    private static OrderShieldRenderer instance;
    private final ItemStack vanilla = new ItemStack(Items.f_42740_);

    private OrderShieldRenderer() {
        super(Minecraft.m_91087_().m_167982_(), Minecraft.m_91087_().m_167973_());
        // Banner data drawn onto the vanilla shield
        CompoundTag tag = vanilla.m_41698_("BlockEntityTag");
        // A light gray base, with the pattern layers applied in list order, so the black entry is
        // drawn over the red one.
        tag.m_128405_("Base", DyeColor.LIGHT_GRAY.m_41060_());
        ListTag patterns = new ListTag();
        CompoundTag cross = new CompoundTag();
        cross.m_128359_("Pattern", "cr");
        cross.m_128405_("Color", DyeColor.RED.m_41060_());
        patterns.add(cross);
        CompoundTag border = new CompoundTag();
        border.m_128359_("Pattern", "bo");
        border.m_128405_("Color", DyeColor.BLACK.m_41060_());
        patterns.add(border);
        tag.m_128365_("Patterns", patterns);
    }

    /**
     * The first call needs the client's model and renderer sets, because the constructor fetches
     * them.
     */
    public static OrderShieldRenderer get() {
        if (instance == null) instance = new OrderShieldRenderer();
        return instance;
    }

    @Override
    public void m_108829_(ItemStack stack, ItemDisplayContext mode, PoseStack pose,
                             MultiBufferSource buffer, int light, int overlay) {
        // Always renders the prebuilt stack, so tags on the item being drawn never change how it
        // looks.
        Minecraft.m_91087_().m_91291_().getBlockEntityRenderer().m_108829_(vanilla, mode, pose, buffer, light, overlay);
    }
}
