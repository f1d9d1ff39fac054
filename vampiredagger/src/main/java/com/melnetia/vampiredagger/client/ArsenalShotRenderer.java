/*
 * Draws ArsenalShot entities as small box models turned to face their motion. Kinds 3 and above go
 * to a ThrownItemRenderer, kind 0 uses the bullet mesh, and every other kind below 3 uses the bolt
 * mesh. Both meshes are baked once in the constructor from the static layer builders, and each
 * frame rotates the pose from the shot's velocity before drawing.
 */
package com.melnetia.vampiredagger.client;

import com.melnetia.vampiredagger.ArsenalShot;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

/** Custom projectile meshes oriented along the shot's velocity. */
public final class ArsenalShotRenderer extends EntityRenderer<ArsenalShot> {
    private static final ResourceLocation TEX = new ResourceLocation(
            "vampiredagger", "textures/entity/creature_materials.png");
    private final ModelPart bolt;
    private final ModelPart bullet;
    private final ThrownItemRenderer<ArsenalShot> fallback;

    public ArsenalShotRenderer(EntityRendererProvider.Context c) {
        super(c);
        bolt = boltLayer().m_171564_();
        bullet = bulletLayer().m_171564_();
        fallback = new ThrownItemRenderer<>(c);
    }

    /**
     * The bolt points along +z: the shaft runs from z -5 to 4, the point from 4 to 6 so it begins
     * where the shaft ends, and two crossed 2.8-wide plates form the fletching over z -5 to -2.5.
     */
    public static LayerDefinition boltLayer() {
        MeshDefinition m = new MeshDefinition();
        m.m_171576_().m_171599_("shaft", CubeListBuilder.m_171558_()
                        .m_171514_(192, 128).m_171481_(-.3F, -.3F, -5F, .6F, .6F, 9F),
                PartPose.f_171404_);
        m.m_171576_().m_171599_("point", CubeListBuilder.m_171558_()
                        .m_171514_(0, 128).m_171481_(-.55F, -.55F, 4F, 1.1F, 1.1F, 2F),
                PartPose.f_171404_);
        m.m_171576_().m_171599_("fletching", CubeListBuilder.m_171558_()
                        .m_171514_(128, 128).m_171481_(-1.4F, -.1F, -5F, 2.8F, .2F, 2.5F)
                        .m_171481_(-.1F, -1.4F, -5F, .2F, 2.8F, 2.5F),
                PartPose.f_171404_);
        return LayerDefinition.m_171565_(m, 256, 256);
    }

    /**
     * A 0.9 by 0.9 by 1.6 box centred on the origin; it passes the same (0, 128) to m_171514_ as
     * the bolt's point, and both layers declare 256 by 256.
     */
    public static LayerDefinition bulletLayer() {
        MeshDefinition m = new MeshDefinition();
        m.m_171576_().m_171599_("bullet", CubeListBuilder.m_171558_()
                        .m_171514_(0, 128).m_171481_(-.45F, -.45F, -.8F, .9F, .9F, 1.6F),
                PartPose.f_171404_);
        return LayerDefinition.m_171565_(m, 256, 256);
    }

    @Override
    public ResourceLocation m_5478_(ArsenalShot entity) {
        return TEX;
    }

    @Override
    public void m_7392_(ArsenalShot shot, float yaw, float dt, PoseStack pose,
                        MultiBufferSource buffer, int light) {
        // Kinds 3 and above, which have no mesh here, are drawn by the thrown-item fallback
        // instead.
        if (shot.kind() >= 3) {
            fallback.m_7392_(shot, yaw, dt, pose, buffer, light);
            return;
        }
        // The horizontal speed is the length of the x and z parts and serves as the base of the
        // pitch angle.
        Vec3 velocity = shot.m_20184_();
        double horizontal = Math.sqrt(velocity.f_82479_ * velocity.f_82479_
                + velocity.f_82481_ * velocity.f_82481_);
        pose.m_85836_();
        // Yaw is atan2(x, z) and pitch is minus atan2(y, horizontal): velocity (0, 0, 1) gives no
        // rotation, (1, 0, 0) gives yaw π/2, and straight up (0, 1, 0) gives pitch -π/2 because
        // horizontal is 0.
        pose.m_252781_(Axis.f_252436_.m_252961_((float) Math.atan2(velocity.f_82479_, velocity.f_82481_)));
        pose.m_252781_(Axis.f_252529_.m_252961_((float) -Math.atan2(velocity.f_82480_, horizontal)));
        (shot.kind() == 0 ? bullet : bolt).m_104306_(pose,
                buffer.m_6299_(RenderType.m_110452_(TEX)), light,
                OverlayTexture.f_118083_, 1F, 1F, 1F, 1F);
        // The pop comes before super.m_7392_ so the base renderer works in the unrotated pose and
        // these rotations never reach later draws.
        pose.m_85849_();
        super.m_7392_(shot, yaw, dt, pose, buffer, light);
    }
}
