// Stand-in for the host API net.minecraft.client.model.HumanoidModel: only what the mod calls.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.List;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.client.IArmPoseTransformer;

public class HumanoidModel<T extends LivingEntity> extends EntityModel<T> implements ArmedModel, HeadedModel {
    public final ModelPart f_102808_, f_102809_, f_102810_, f_102811_, f_102812_, f_102813_, f_102814_;
    public ArmPose f_102815_ = ArmPose.EMPTY;
    public ArmPose f_102816_ = ArmPose.EMPTY;
    public boolean f_102817_;

    public HumanoidModel(ModelPart root) {
        f_102808_ = root.m_171324_("head");
        f_102809_ = root.m_171324_("hat");
        f_102810_ = root.m_171324_("body");
        f_102811_ = root.m_171324_("right_arm");
        f_102812_ = root.m_171324_("left_arm");
        f_102813_ = root.m_171324_("right_leg");
        f_102814_ = root.m_171324_("left_leg");
    }

    public static MeshDefinition m_170681_(CubeDeformation grow, float yOffset) {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        root.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-4F, -8F, -4F, 8F, 8F, 8F, grow), PartPose.m_171419_(0F, yOffset, 0F));
        CubeDeformation hatGrow = grow.m_171469_(0.5F);
        root.m_171599_("hat", CubeListBuilder.m_171558_().m_171514_(32, 0).m_171488_(-4F, -8F, -4F, 8F, 8F, 8F, hatGrow), PartPose.m_171419_(0F, yOffset, 0F));
        root.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(16, 16).m_171488_(-4F, 0F, -2F, 8F, 12F, 4F, grow), PartPose.m_171419_(0F, yOffset, 0F));
        root.m_171599_("right_arm", CubeListBuilder.m_171558_().m_171514_(40, 16).m_171488_(-3F, -2F, -2F, 4F, 12F, 4F, grow), PartPose.m_171419_(-5F, 2F + yOffset, 0F));
        root.m_171599_("left_arm", CubeListBuilder.m_171558_().m_171514_(40, 16).m_171480_().m_171488_(-1F, -2F, -2F, 4F, 12F, 4F, grow), PartPose.m_171419_(5F, 2F + yOffset, 0F));
        root.m_171599_("right_leg", CubeListBuilder.m_171558_().m_171514_(0, 16).m_171488_(-2F, 0F, -2F, 4F, 12F, 4F, grow), PartPose.m_171419_(-1.9F, 12F + yOffset, 0F));
        root.m_171599_("left_leg", CubeListBuilder.m_171558_().m_171514_(0, 16).m_171480_().m_171488_(-2F, 0F, -2F, 4F, 12F, 4F, grow), PartPose.m_171419_(1.9F, 12F + yOffset, 0F));
        return mesh;
    }

    private List<ModelPart> parts() { return List.of(f_102808_, f_102809_, f_102810_, f_102811_, f_102812_, f_102813_, f_102814_); }

    /**
     * ageInTicks is unused, so arms lack the game's idle bobbing; crouch, swim and fall-flying
     * poses are not applied either.
     */
    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        float rad = (float) Math.PI / 180F;
        f_102808_.f_104204_ = netHeadYaw * rad;
        f_102808_.f_104203_ = headPitch * rad;
        f_102810_.f_104204_ = 0F;
        float swing = limbSwing * 0.6662F;
        f_102811_.f_104203_ = (float) Math.cos(swing + Math.PI) * limbSwingAmount;
        f_102812_.f_104203_ = (float) Math.cos(swing) * limbSwingAmount;
        f_102811_.f_104204_ = f_102812_.f_104204_ = 0F;
        f_102811_.f_104205_ = f_102812_.f_104205_ = 0F;
        f_102813_.f_104203_ = (float) Math.cos(swing) * 1.4F * limbSwingAmount;
        f_102814_.f_104203_ = (float) Math.cos(swing + Math.PI) * 1.4F * limbSwingAmount;
        f_102813_.f_104204_ = f_102814_.f_104204_ = f_102813_.f_104205_ = f_102814_.f_104205_ = 0F;
        if (f_102609_) {
            f_102811_.f_104203_ -= (float) Math.PI / 5F;
            f_102812_.f_104203_ -= (float) Math.PI / 5F;
            // Riding legs get the game's pitch and yaw but keep a zero roll, where the game also
            // gives them a small roll.
            f_102813_.f_104203_ = f_102814_.f_104203_ = -1.4137167F;
            f_102813_.f_104204_ = (float) Math.PI / 10F;
            f_102814_.f_104204_ = -(float) Math.PI / 10F;
        }
        poseArm(f_102816_, f_102811_, entity, HumanoidArm.RIGHT);
        poseArm(f_102815_, f_102812_, entity, HumanoidArm.LEFT);
        if (f_102608_ > 0F) {
            ModelPart arm = entity.m_5737_() == HumanoidArm.LEFT ? f_102812_ : f_102811_;
            // Simpler than the game's swing: always the main arm, even for an off-hand swing,
            // pitch only, no body twist. Example: f_102608_ 0.25 gives sqrt 0.5, sin(0.5π) = 1, so
            // xRot drops by 1.2 radians.
            arm.f_104203_ -= (float) Math.sin(Math.sqrt(f_102608_) * Math.PI) * 1.2F;
        }
        f_102809_.m_104315_(f_102808_);
    }

    private void poseArm(ArmPose pose, ModelPart arm, T entity, HumanoidArm side) {
        float sign = side == HumanoidArm.RIGHT ? 1F : -1F;
        if (pose == ArmPose.ITEM) {
            arm.f_104203_ = arm.f_104203_ * 0.5F - (float) Math.PI / 10F;
        } else if (pose == ArmPose.CROSSBOW_HOLD || pose == ArmPose.CROSSBOW_CHARGE) {
            arm.f_104203_ = -(float) Math.PI / 2F + f_102808_.f_104203_;
            arm.f_104204_ = f_102808_.f_104204_ - sign * 0.3F;
        } else if (pose.forgeArmPose != null) {
            pose.forgeArmPose.applyTransform(this, entity, side);
        }
    }

    public void m_8009_(boolean visible) { parts().forEach(part -> part.f_104207_ = visible); }

    public void m_102872_(HumanoidModel<?> other) {
        other.f_102608_ = f_102608_;
        other.f_102609_ = f_102609_;
        other.f_102610_ = f_102610_;
        other.f_102815_ = f_102815_;
        other.f_102816_ = f_102816_;
        other.f_102817_ = f_102817_;
        List<ModelPart> mine = parts(), theirs = other.parts();
        for (int i = 0; i < mine.size(); i++) theirs.get(i).m_104315_(mine.get(i));
    }

    @Override public ModelPart m_5585_() { return f_102808_; }

    @Override public void m_6002_(HumanoidArm arm, PoseStack pose) { (arm == HumanoidArm.LEFT ? f_102812_ : f_102811_).m_104299_(pose); }

    /**
     * f_102610_ is not read, so there is no baby scaling as in the game.
     */
    @Override
    public void m_7695_(PoseStack pose, VertexConsumer consumer, int light, int overlay, float red, float green, float blue, float alpha) {
        parts().forEach(part -> part.m_104306_(pose, consumer, light, overlay, red, green, blue, alpha));
    }

    public static final class ArmPose {
        public static final ArmPose EMPTY = new ArmPose("EMPTY", false, null);
        public static final ArmPose ITEM = new ArmPose("ITEM", false, null);
        public static final ArmPose CROSSBOW_CHARGE = new ArmPose("CROSSBOW_CHARGE", true, null);
        public static final ArmPose CROSSBOW_HOLD = new ArmPose("CROSSBOW_HOLD", true, null);
        private final String name;
        private final boolean twoHanded;
        private final IArmPoseTransformer forgeArmPose;

        private ArmPose(String name, boolean twoHanded, IArmPoseTransformer forgeArmPose) {
            this.name = name; this.twoHanded = twoHanded; this.forgeArmPose = forgeArmPose;
        }

        public static ArmPose create(String name, boolean twoHanded, IArmPoseTransformer forgeArmPose) {
            return new ArmPose(name, twoHanded, forgeArmPose);
        }

        @Override public String toString() { return name; }
    }
}
