/*
 * Draws each kind of overworld boss with its own renderer instance, chosen by an id string. make
 * picks the model: five animated segments for leech_matriarch, a creature model built from the
 * stone_gargoyle layer for stone_devourer, and a humanoid model for any other id, which also gets
 * a held-item layer. The same id picks the texture file and the uniform scale each frame.
 * textureName throws for ids outside its list, so a renderer with any other id fails when fetching
 * its texture.
 */
package com.melnetia.vampiredagger.client;

import com.melnetia.vampiredagger.OverworldBoss;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.ResourceLocation;

public final class OverworldBossRenderer extends MobRenderer<OverworldBoss, EntityModel<OverworldBoss>> {
    /**
     * The id given at construction, looked up again on every frame for texture and scale.
     */
    private final String kind;

    @SuppressWarnings({"rawtypes", "unchecked"})
    public OverworldBossRenderer(EntityRendererProvider.Context c, String id) {
        super(c, make(c, id), 0.7F);
        kind = id;
        // The raw cast lets the held-item layer attach even though the model is only typed as
        // EntityModel.
        if (f_115290_ instanceof HumanoidModel<?>) m_115326_((RenderLayer) new ItemInHandLayer(this, c.m_234598_()));
    }

    private static EntityModel<OverworldBoss> make(EntityRendererProvider.Context c, String id) {
        if (id.equals("leech_matriarch")) return new Segments(leechMatriarchLayer().m_171564_());
        if (id.equals("stone_devourer")) return new CreatureModel<>(c.m_174023_(ExpeditionRenderers.layer("stone_gargoyle")), "stone_gargoyle");
        // primal_beast uses the werewolf layer; every other humanoid boss uses the classic mob
        // layer.
        EntityModel<OverworldBoss> model = new HumanoidModel<OverworldBoss>(c.m_174023_(id.equals("primal_beast") ? WerewolfRenderer.LAYER : ClassicMobRenderer.LAYER)) {
            @Override
            public void m_6973_(OverworldBoss entity, float walk, float amount, float age, float yaw, float pitch) {
                // Six parts are reset before the parent animation so poses set on the previous
                // frame, such as the werewolf stance or casting pose, do not build up.
                f_102808_.m_233569_(); f_102810_.m_233569_(); f_102811_.m_233569_(); f_102812_.m_233569_(); f_102813_.m_233569_(); f_102814_.m_233569_();
                super.m_6973_(entity, walk, amount, age, yaw, pitch); f_102809_.f_104207_ = false;
                if (id.equals("primal_beast")) WerewolfRenderer.stance(this);
                // While casting, two parts are pitched to -1.6 radians, about 92 degrees, and a
                // third to 0.12.
                if (entity.castStage() > 0) { f_102812_.f_104203_ = f_102811_.f_104203_ = -1.6F; f_102810_.f_104203_ = 0.12F; }
            }
        };
        return model;
    }

    public static String textureName(String id) {
        return switch (id) {
            // These three ids use their own names as texture files; the others are mapped to
            // different file names.
            case "black_knight", "order_executioner", "blood_widow" -> id;
            case "bone_bellringer" -> "bell_keeper";
            case "primal_beast" -> "primal_beast_boss";
            case "stone_devourer" -> "stone_devourer_boss";
            case "drowned_baron" -> "drowned_stalker";
            case "leech_matriarch" -> "leech_matriarch_boss";
            default -> throw new IllegalArgumentException(id);
        };
    }

    public static float renderScale(String id) {
        // Ids not named here use 1.3, so a new boss gets that scale unless it is added.
        return id.equals("leech_matriarch") ? 5.5F : id.equals("primal_beast") ? 1.75F
                : id.equals("bone_bellringer") ? 1.4F : id.equals("stone_devourer") ? 1.45F : 1.3F;
    }

    public static LayerDefinition leechMatriarchLayer() {
        MeshDefinition mesh = new MeshDefinition();
        for (int i = 0; i < 5; i++) {
            // Widths run 2, 3, 3, 3, 1.5; each box is 2 high and 2 deep, at z from -4 to 4 in
            // steps of 2, with its texture 12 pixels further along: i 1 gives width 3, z -2 and u
            // 12.
            float width = i == 0 ? 2F : i == 4 ? 1.5F : 3F;
            mesh.m_171576_().m_171599_("s" + i, CubeListBuilder.m_171558_().m_171514_(i * 12, 0)
                    .m_171481_(-width / 2, -2, -1, width, 2, 2), PartPose.m_171419_(0, 24, (i - 2) * 2));
        }
        return LayerDefinition.m_171565_(mesh, 64, 32);
    }

    @Override public ResourceLocation m_5478_(OverworldBoss entity) {
        return new ResourceLocation("vampiredagger", "textures/entity/" + textureName(kind) + ".png");
    }

    @Override protected void m_7546_(OverworldBoss entity, PoseStack pose, float partialTick) {
        float scale = renderScale(kind);
        // Applied to the pose before the model is drawn, so the shadow radius set in the
        // constructor is not scaled by it.
        pose.m_85841_(scale, scale, scale);
    }

    private static final class Segments extends EntityModel<OverworldBoss> {
        private final ModelPart root;

        Segments(ModelPart root) { this.root = root; }

        @Override public void m_6973_(OverworldBoss entity, float walk, float amount, float age, float yaw, float pitch) {
            for (int i = 0; i < 5; i++) {
                var part = root.m_171324_("s" + i);
                // Each index lags by 0.6 radians, so a wave of plus or minus 0.15 radians travels
                // along the five segments.
                part.f_104204_ = (float) Math.sin(age * 0.15 - i * 0.6) * 0.15F;
                // Casting enlarges two scale values of each segment by 12 percent.
                part.f_233553_ = part.f_233554_ = entity.castStage() > 0 ? 1.12F : 1F;
            }
        }

        @Override public void m_7695_(PoseStack pose, VertexConsumer consumer, int light, int overlay, float r, float g, float b, float a) {
            // Renders the whole root in one call, passing the colour and alpha through unchanged.
            root.m_104306_(pose, consumer, light, overlay, r, g, b, a);
        }
    }
}
