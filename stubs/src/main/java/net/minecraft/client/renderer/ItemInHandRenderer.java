// Stand-in for the host API net.minecraft.client.renderer.ItemInHandRenderer: only what the mod calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.common.MinecraftForge;

public class ItemInHandRenderer {
    /** The first-person hands: Forge's RenderHandEvent for each hand with what it holds; uncancelled, the arm and item are drawn (nothing). */
    public void m_109314_(float partialTick, PoseStack pose, MultiBufferSource buffer, LocalPlayer player, int packedLight) {
        for (InteractionHand hand : InteractionHand.values())
            MinecraftForge.EVENT_BUS.post(new RenderHandEvent(hand, pose, buffer, packedLight, partialTick, player.m_21120_(hand)));
    }
}
