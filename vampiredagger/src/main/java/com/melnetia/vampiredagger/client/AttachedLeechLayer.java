/*
 * Render layer for the player renderer that draws a LeechModel when Vampirism.attached(player) is
 * true and m_20145_() is false. The model is baked once in the constructor from the
 * LeechModel.LAYER entry of the model set. Each frame the leech is placed relative to the parent
 * model's f_102813_ part, posed from the age value and drawn with LeechModel.TEXTURE.
 */
package com.melnetia.vampiredagger.client;

import com.melnetia.vampiredagger.Vampirism;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;

/**
 * Renders a leech model on visible players that have one attached.
 */
public class AttachedLeechLayer
        extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    private final LeechModel model;

    public AttachedLeechLayer(PlayerRenderer parent, EntityModelSet models) {
        super(parent);
        model = new LeechModel(models.m_171103_(LeechModel.LAYER));
    }

    @Override
    public void m_6494_(PoseStack pose, MultiBufferSource buffers, int light,
                        AbstractClientPlayer player, float swing, float amount,
                        float partial, float age, float yaw, float pitch) {
        if (!Vampirism.attached(player) || player.m_20145_()) return;
        pose.m_85836_();
        // Applying the part's transform first makes the leech follow that part as it moves.
        this.m_117386_().f_102813_.m_104299_(pose);
        // Offset, orient and scale the leech relative to the model part.
        pose.m_85837_(-0.145, 0.49, 0.0);
        pose.m_252781_(Axis.f_252403_.m_252977_(90));
        pose.m_252781_(Axis.f_252529_.m_252977_(90));
        pose.m_85841_(0.42F, 0.42F, 0.42F);
        // This shift comes after the 0.42 scale, so it moves the model 1.5 × 0.42 = 0.63 units in
        // the rotated frame.
        pose.m_85837_(0, -1.5, 0);
        model.pose(age, true);
        model.m_7695_(pose, buffers.m_6299_(RenderType.m_110458_(LeechModel.TEXTURE)),
                light, OverlayTexture.f_118083_, 1F, 1F, 1F, 1F);
        // The pop matches the push above, so nothing from this layer reaches later layers.
        pose.m_85849_();
    }
}
