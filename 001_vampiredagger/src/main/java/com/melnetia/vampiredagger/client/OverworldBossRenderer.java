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

/**
 * One renderer class for several bosses, chosen by id string.
 */
public final class OverworldBossRenderer extends MobRenderer<OverworldBoss, EntityModel<OverworldBoss>> {
    private final String kind;

    @SuppressWarnings({"rawtypes", "unchecked"})
    public OverworldBossRenderer(EntityRendererProvider.Context c, String id) {
        super(c, make(c, id), 0.7F);
        kind = id;
        // Only humanoid models get the held-item layer. The raw cast is needed because the
        // declared model type is EntityModel.
        if (model instanceof HumanoidModel<?>) addLayer((RenderLayer) new ItemInHandLayer(this, c.getItemInHandRenderer()));
    }

    private static EntityModel<OverworldBoss> make(EntityRendererProvider.Context c, String id) {
        // The leech uses its own mesh, baked directly. stone_devourer reuses the stone_gargoyle
        // layer.
        if (id.equals("leech_matriarch")) return new Segments(leechMatriarchLayer().bakeRoot());
        if (id.equals("stone_devourer")) return new CreatureModel<>(c.bakeLayer(ExpeditionRenderers.layer("stone_gargoyle")), "stone_gargoyle");
        // primal_beast uses the werewolf layer, and every other id uses the classic mob layer.
        EntityModel<OverworldBoss> model = new HumanoidModel<OverworldBoss>(c.bakeLayer(id.equals("primal_beast") ? WerewolfRenderer.LAYER : ClassicMobRenderer.LAYER)) {
            @Override
            public void setupAnim(OverworldBoss entity, float walk, float amount, float age, float yaw, float pitch) {
                // Resets each frame so the stance and cast pose from the last frame do not carry
                // over.
                head.resetPose(); body.resetPose(); rightArm.resetPose(); leftArm.resetPose(); rightLeg.resetPose(); leftLeg.resetPose();
                super.setupAnim(entity, walk, amount, age, yaw, pitch); hat.visible = false;
                if (id.equals("primal_beast")) WerewolfRenderer.stance(this);
                // Applied after the stance, so casting overrides it: both arms point forward and
                // the body tilts.
                if (entity.castStage() > 0) { leftArm.xRot = rightArm.xRot = -1.6F; body.xRot = 0.12F; }
            }
        };
        return model;
    }

    /**
     * Unknown ids throw, so each new boss needs a case here.
     */
    public static String textureName(String id) {
        return switch (id) {
            case "black_knight", "order_executioner", "blood_widow" -> id;
            case "bone_bellringer" -> "bell_keeper";
            case "primal_beast" -> "primal_beast_boss";
            case "stone_devourer" -> "stone_devourer_boss";
            case "drowned_baron" -> "drowned_stalker";
            case "leech_matriarch" -> "leech_matriarch_boss";
            default -> throw new IllegalArgumentException(id);
        };
    }

    /**
     * Any id not listed renders at 1.3x.
     */
    public static float renderScale(String id) {
        return id.equals("leech_matriarch") ? 5.5F : id.equals("primal_beast") ? 1.75F
                : id.equals("bone_bellringer") ? 1.4F : id.equals("stone_devourer") ? 1.45F : 1.3F;
    }

    public static LayerDefinition leechMatriarchLayer() {
        MeshDefinition mesh = new MeshDefinition();
        for (int i = 0; i < 5; i++) {
            // Five segments: a 2-wide first, a 1.5-wide last and 3-wide middles. They are spaced 2
            // apart on z, from -4 to 4.
            float width = i == 0 ? 2F : i == 4 ? 1.5F : 3F;
            // Each segment takes its own 12-pixel texture column, and 5 x 12 = 60 fits the 64
            // width.
            mesh.getRoot().addOrReplaceChild("s" + i, CubeListBuilder.create().texOffs(i * 12, 0)
                    .addBox(-width / 2, -2, -1, width, 2, 2), PartPose.offset(0, 24, (i - 2) * 2));
        }
        return LayerDefinition.create(mesh, 64, 32);
    }

    @Override public ResourceLocation getTextureLocation(OverworldBoss entity) {
        return new ResourceLocation("vampiredagger", "textures/entity/" + textureName(kind) + ".png");
    }

    @Override protected void scale(OverworldBoss entity, PoseStack pose, float partialTick) {
        float scale = renderScale(kind);
        pose.scale(scale, scale, scale);
    }

    private static final class Segments extends EntityModel<OverworldBoss> {
        private final ModelPart root;

        Segments(ModelPart root) { this.root = root; }

        @Override public void setupAnim(OverworldBoss entity, float walk, float amount, float age, float yaw, float pitch) {
            for (int i = 0; i < 5; i++) {
                var part = root.getChild("s" + i);
                // A travelling sway of 0.15 rad, with each segment lagging 0.6 rad behind the
                // previous one.
                part.yRot = (float) Math.sin(age * 0.15 - i * 0.6) * 0.15F;
                // Segments swell by 12% while casting.
                part.xScale = part.yScale = entity.castStage() > 0 ? 1.12F : 1F;
            }
        }

        @Override public void renderToBuffer(PoseStack pose, VertexConsumer consumer, int light, int overlay, float r, float g, float b, float a) {
            root.render(pose, consumer, light, overlay, r, g, b, a);
        }
    }
}
