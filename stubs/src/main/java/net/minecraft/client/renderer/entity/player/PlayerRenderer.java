// Stand-in for the host API net.minecraft.client.renderer.entity.player.PlayerRenderer: only what the mod calls.
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.MinecraftForge;

public class PlayerRenderer extends LivingEntityRenderer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    public PlayerRenderer(EntityRendererProvider.Context context, boolean slim) {
        super(context, new PlayerModel<>(LayerDefinition.m_171565_(HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0F), 64, 64).m_171564_(), slim), 0.5F);
    }

    @Override public ResourceLocation m_5478_(AbstractClientPlayer entity) {
        return new ResourceLocation("minecraft", "textures/entity/player/wide/steve.png");
    }

    /** Forge's RenderPlayerEvent.Pre first: a cancel leaves the player undrawn. */
    @Override
    public void m_7392_(AbstractClientPlayer entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffer, int packedLight) {
        if (MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(entity, this, partialTick, pose, buffer, packedLight))) return;
        super.m_7392_(entity, yaw, partialTick, pose, buffer, packedLight);
    }
}
