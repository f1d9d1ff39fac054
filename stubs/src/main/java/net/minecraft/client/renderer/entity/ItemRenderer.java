// Stand-in for the host API net.minecraft.client.renderer.entity.ItemRenderer: only what the mod calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;

public class ItemRenderer {
    private final BlockEntityWithoutLevelRenderer blockEntityRenderer;

    public ItemRenderer(BlockEntityWithoutLevelRenderer blockEntityRenderer) { this.blockEntityRenderer = blockEntityRenderer; }

    public BlockEntityWithoutLevelRenderer getBlockEntityRenderer() { return blockEntityRenderer; }
}
