/*
 * Renders the winged Dracula boss with the standard humanoid mesh plus two wings hung from the
 * body. layer() builds the mesh that the constructor bakes from LAYER, and the nested Model finds
 * the wings by the names layer() gave them, so the two must stay in step. Each frame the model
 * runs the humanoid animation, then flaps the wings, switching to a folded-wing, arms-raised pose
 * while casting.
 */
package com.melnetia.vampiredagger.client;

import com.melnetia.vampiredagger.Dracula;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public final class DraculaRenderer extends MobRenderer<Dracula, DraculaRenderer.Model> {
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(new ResourceLocation("vampiredagger", "dracula_winged"), "main");

    public static LayerDefinition layer() {
        MeshDefinition mesh = HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0F);
        PartDefinition body = mesh.m_171576_().m_171597_("body");
        for (int side : new int[]{-1,1}) {
            // Side -1 builds right_wing with boxes extending toward negative x from a pivot at x
            // -3; side 1 mirrors it at x 3 with the opposite roll. The strips narrow from 10 to 7
            // to 4 going down.
            PartDefinition wing = body.m_171599_(side < 0 ? "right_wing" : "left_wing", CubeListBuilder.m_171558_()
                .m_171514_(64,0).m_171481_(side < 0 ? -10 : 0, -3, 0, 10, 5, 1)
                .m_171514_(64,16).m_171481_(side < 0 ? -7 : 0, 2, 0, 7, 4, 1)
                .m_171514_(64,28).m_171481_(side < 0 ? -4 : 0, 6, 0, 4, 4, 1), PartPose.m_171423_(side*3, 1F, 3F, 0F, 0F, side < 0 ? 0.35F : -0.35F));
            // The tip pivots at side*10, the outer end of the widest strip, so it hinges from the
            // wing's edge.
            wing.m_171599_("tip", CubeListBuilder.m_171558_()
                .m_171514_(64,0).m_171481_(side < 0 ? -8 : 0, -3, 0, 8, 3, 1)
                .m_171514_(64,16).m_171481_(side < 0 ? -6 : 0, 0, 0, 6, 3, 1)
                .m_171514_(64,28).m_171481_(side < 0 ? -3 : 0, 3, 0, 3, 3, 1), PartPose.m_171423_(side*10, 0F, 0F, 0F, 0F, side < 0 ? 0.15F : -0.15F));
        }
        // The 128 by 64 size must match the texture; all wing UVs start at u 64, the right half of
        // the sheet.
        return LayerDefinition.m_171565_(mesh, 128, 64);
    }

    /**
     * 0.65 is the shadow radius.
     */
    public DraculaRenderer(EntityRendererProvider.Context c) { super(c, new Model(c.m_174023_(LAYER)), 0.65F); }
    @Override public ResourceLocation m_5478_(Dracula e) { return new ResourceLocation("vampiredagger", "textures/entity/dracula_winged.png"); }
    /**
     * Uniform 1.4 scale applied before the model is drawn.
     */
    @Override protected void m_7546_(Dracula e, PoseStack p, float dt) { p.m_85841_(1.4F,1.4F,1.4F); }

    public static class Model extends HumanoidModel<Dracula> {
        /**
         * Field initializers run after super(root), so f_102810_ is already set here; the lookup
         * depends on the part names chosen in layer().
         */
        final ModelPart right = f_102810_.m_171324_("right_wing"), left = f_102810_.m_171324_("left_wing");
        public Model(ModelPart root) { super(root); }
        @Override public void m_6973_(Dracula e, float walk, float speed, float age, float yaw, float pitch) {
            super.m_6973_(e, walk, speed, age, yaw, pitch);
            // this.f_102809_ is hidden on every frame, after the parent pass.
            this.f_102809_.f_104207_ = false;
            right.f_104204_ = 0.35F + Mth.m_14031_(age * 0.12F) * 0.12F;
            // The left wing mirrors the right.
            left.f_104204_ = -right.f_104204_;
            // Casting nearly closes the wings and sets both arms to -2.1, overriding the parent's
            // arm pose.
            if (e.castStage() == 1) { right.f_104204_ = 0.05F; left.f_104204_ = -0.05F; this.f_102811_.f_104203_ = this.f_102812_.f_104203_ = -2.1F; }
        }
    }
}
