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

/**
 * Draws every stack as one vanilla shield with a fixed banner, whatever data the stack holds.
 */
public final class OrderShieldRenderer extends BlockEntityWithoutLevelRenderer {
    /**
     * Built lazily, because the constructor needs the client's render dispatcher and entity
     * models.
     */
    private static OrderShieldRenderer instance;
    private final ItemStack vanilla = new ItemStack(Items.SHIELD);

    private OrderShieldRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
        // Banner data drawn onto the vanilla shield
        CompoundTag tag = vanilla.getOrCreateTagElement("BlockEntityTag");
        // Patterns draw in list order, so the black border goes over the red cross on a light gray
        // base.
        tag.putInt("Base", DyeColor.LIGHT_GRAY.getId());
        ListTag patterns = new ListTag();
        CompoundTag cross = new CompoundTag();
        cross.putString("Pattern", "cr");
        cross.putInt("Color", DyeColor.RED.getId());
        patterns.add(cross);
        CompoundTag border = new CompoundTag();
        border.putString("Pattern", "bo");
        border.putInt("Color", DyeColor.BLACK.getId());
        patterns.add(border);
        tag.put("Patterns", patterns);
    }

    public static OrderShieldRenderer get() {
        if (instance == null) instance = new OrderShieldRenderer();
        return instance;
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext mode, PoseStack pose,
                             MultiBufferSource buffer, int light, int overlay) {
        // The passed stack is ignored, and the prepared shield is drawn instead.
        Minecraft.getInstance().getItemRenderer().getBlockEntityRenderer().renderByItem(vanilla, mode, pose, buffer, light, overlay);
    }
}
