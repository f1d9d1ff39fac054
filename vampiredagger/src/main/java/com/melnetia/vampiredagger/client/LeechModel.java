/*
 * Builds and animates a five-segment leech model. layer defines the cubes under the names s0 to
 * s4, the constructor looks those parts up, and pose sets their rotations and scale. m_6973_
 * always passes latched false, so the pulsing branch runs only when pose is called directly.
 */
package com.melnetia.vampiredagger.client;

import com.melnetia.vampiredagger.LeechEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;

/** Segmented leech with a wriggling idle pose and a pulsing latched pose. */
public class LeechModel extends EntityModel<LeechEntity> {
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(
            new ResourceLocation("vampiredagger", "leech"), "main");
    public static final ResourceLocation TEXTURE = new ResourceLocation(
            "vampiredagger", "textures/entity/creature_materials.png");
    public final ModelPart root;
    private final ModelPart[] segments = new ModelPart[5];

    public LeechModel(ModelPart root) {
        this.root = root;
        // These child names must match the s0 to s4 names created in layer.
        for (int i = 0; i < segments.length; i++) segments[i] = root.m_171324_("s" + i);
    }

    public static LayerDefinition layer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        for (int i = 0; i < 5; i++) {
            // The head segment is 2 wide, the tail 1.5, and the middle three 3; every segment is 2
            // high and 2 deep.
            float width = i == 0 ? 2F : i == 4 ? 1.5F : 3F;
            // All segments share texture offset 192,64 on the 256x256 sheet, and sit 2 units apart
            // along z, centred on i = 2: offsets -4, -2, 0, 2, 4.
            root.m_171599_("s" + i, CubeListBuilder.m_171558_()
                            .m_171514_(192, 64)
                            .m_171481_(-width / 2F, -2F, -1F, width, 2F, 2F),
                    PartPose.m_171419_(0F, 24F, (i - 2) * 2F));
        }
        return LayerDefinition.m_171565_(mesh, 256, 256);
    }

    public void pose(float age, boolean latched) {
        for (int i = 0; i < segments.length; i++) {
            ModelPart part = segments[i];
            // When idle, both rotations follow one sine wave that lags 0.65 rad per segment, so
            // the wriggle travels along the body, with amplitudes of 0.08 and 0.15.
            part.f_104203_ = latched ? 0F : (float) Math.sin(age * 0.3D - i * 0.65D) * 0.08F;
            part.f_104204_ = latched ? 0F : (float) Math.sin(age * 0.3D - i * 0.65D) * 0.15F;
            // When latched, rotations are zeroed and both scale fields pulse between 0.94 and
            // 1.06; when idle, scale is reset to 1.
            part.f_233553_ = part.f_233554_ = latched ? 1F + (float) Math.sin(age * 0.13D) * 0.06F : 1F;
        }
    }

    @Override
    public void m_6973_(LeechEntity entity, float swing, float amount, float age,
                        float yaw, float pitch) {
        pose(age, false);
    }

    @Override
    public void m_7695_(PoseStack pose, VertexConsumer vertices, int light, int overlay,
                        float red, float green, float blue, float alpha) {
        root.m_104306_(pose, vertices, light, overlay, red, green, blue, alpha);
    }
}
