/*
 * Draws the VampireScout mob as a humanoid at 0.65 size, with a larger head, no hat and pointed
 * ears on the head. layer() supplies the mesh baked under LAYER. The constructor wraps that mesh
 * in a humanoid model whose animation step ends by calling pose(), and adds a layer that draws
 * held items. The two overrides at the bottom set the overall scale and the texture.
 */
package com.melnetia.vampiredagger.client;

import com.melnetia.vampiredagger.VampireScout;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.resources.ResourceLocation;

public final class ScoutRenderer extends MobRenderer<VampireScout, HumanoidModel<VampireScout>> {
    /**
     * Applied equally on all three axes in the scale override, so the whole model and its held
     * items draw at 65 percent.
     */
    public static final float SCALE = 0.65F;
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(new ResourceLocation("vampiredagger", "goblin_scout"), "main");
    public static LayerDefinition layer() {
        MeshDefinition mesh = HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0F);
        PartDefinition root = mesh.m_171576_();
        PartDefinition head = root.m_171597_("head");
        // Replaces the default hat with an empty part, so the hat has no geometry in the mesh and
        // is also hidden in pose().
        root.m_171599_("hat", CubeListBuilder.m_171558_(), PartPose.f_171404_);
        head.m_171599_("left_ear", CubeListBuilder.m_171558_()
                .m_171514_(40, 0).m_171481_(4F, -6F, -1F, 3F, 3F, 1F)
                .m_171514_(52, 0).m_171481_(7F, -6F, -1F, 1F, 2F, 1F), PartPose.f_171404_);
        // Mirrors the left ear: same texture regions and sizes, x ranges negated (4 to 8 becomes
        // -8 to -4), with texture mirroring turned on.
        head.m_171599_("right_ear", CubeListBuilder.m_171558_().m_171480_()
                .m_171514_(40, 0).m_171481_(-7F, -6F, -1F, 3F, 3F, 1F)
                .m_171514_(52, 0).m_171481_(-8F, -6F, -1F, 1F, 2F, 1F), PartPose.f_171404_);
        // The texture sheet is 64 by 64, and the ear boxes take their texture regions from u 40
        // and u 52 of it.
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    public static void pose(HumanoidModel<?> model) {
        model.f_102809_.f_104207_ = false;
        // Hide the hat layer and enlarge the head.
        model.f_102808_.f_233553_ = model.f_102808_.f_233554_ = model.f_102808_.f_233555_ = 1.12F;
    }

    public ScoutRenderer(EntityRendererProvider.Context context) {
        super(context, new HumanoidModel<>(context.m_174023_(LAYER)) {
            @Override
            public void m_6973_(VampireScout entity, float limb, float speed, float ticks, float yaw, float pitch) {
                super.m_6973_(entity, limb, speed, ticks, yaw, pitch);
                // Reapplies the hat and head tweaks after the inherited animation on every frame;
                // the constructor also applies them once to the same model before any frame is
                // drawn.
                pose(this);
            }
        }, 0.30F);
        pose(this.f_115290_);
        // Render held items.
        m_115326_(new ItemInHandLayer<>(this, context.m_234598_()));
    }

    @Override protected void m_7546_(VampireScout entity, PoseStack pose, float partialTick) { pose.m_85841_(SCALE, SCALE, SCALE); }
    @Override public ResourceLocation m_5478_(VampireScout entity) { return new ResourceLocation("vampiredagger", "textures/entity/vampire_scout.png"); }
}
