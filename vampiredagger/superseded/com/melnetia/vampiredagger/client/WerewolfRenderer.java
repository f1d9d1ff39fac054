/*
 * Renders Werewolf mobs by switching, each frame, between a human model baked from
 * ClassicMobRenderer.LAYER and a beast model baked from LAYER, whose geometry layer() defines with
 * clawed arms, thick legs and a 128×64 texture. The beast model's animation override chains the
 * base humanoid animation, the stance pivots, a windup arm raise and WolfPoses.pose driven by the
 * entity's persistent data. Texture and scale are chosen from transformed(), alpha(), the
 * hybridVisual flag and the entity type's registry path.
 */
package com.melnetia.vampiredagger.client;

import com.melnetia.vampiredagger.Werewolf;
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
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/** Lobisomem: modelo humano, ou modelo de besta com garras quando transformado. */
public final class WerewolfRenderer extends MobRenderer<Werewolf, HumanoidModel<Werewolf>> {
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(new ResourceLocation("vampiredagger", "werewolf"), "main");
    private final HumanoidModel<Werewolf> human;
    private final HumanoidModel<Werewolf> wolf;
    public WerewolfRenderer(EntityRendererProvider.Context context) {
        super(context, new HumanoidModel<>(context.m_174023_(ClassicMobRenderer.LAYER)), .65f);
        // Keeps the model passed to super so m_7392_ can restore it after drawing the beast.
        human = (HumanoidModel<Werewolf>) f_115290_;
        wolf = new HumanoidModel<>(context.m_174023_(LAYER)) {
            @Override public void m_6973_(Werewolf e, float limb, float speed, float age, float yaw, float pitch) {
                // Runs m_233569_ on head, body, both arms and both legs before anything else,
                // since WolfPoses.pose adds to several rotations with += rather than setting them.
                f_102808_.m_233569_(); f_102810_.m_233569_();
                f_102811_.m_233569_(); f_102812_.m_233569_(); f_102813_.m_233569_(); f_102814_.m_233569_();
                super.m_6973_(e, limb, speed, age, yaw, pitch);
                f_102809_.f_104207_ = false;
                // stance writes the same pivot offsets that layer() gives each part, applied after
                // the base humanoid animation.
                stance(this);
                // While windup() is positive both arms are held at -1.2 before WolfPoses.pose
                // runs.
                if (e.windup() > 0) f_102811_.f_104203_ = f_102812_.f_104203_ = -1.2f;
                CompoundTag data = e.getPersistentData();
                // Age is game time minus wolfAnimAt plus the partial tick (age - f_19797_), e.g.
                // time 1005, start 1000, age 40.3, f_19797_ 40 gives 5.3; with no wolfLandAt key,
                // -1 is passed so the landing pulse is skipped.
                WolfPoses.pose(this, data.m_128451_("wolfAnim"), e.m_9236_().m_46467_() - data.m_128454_("wolfAnimAt") + (age - e.f_19797_), data.m_128471_("hybridVisual"), speed, e.m_20096_(), data.m_128441_("wolfLandAt") ? e.m_9236_().m_46467_() - data.m_128454_("wolfLandAt") : -1f);
            }
        };
    }

    /**
     * Starts from the default humanoid mesh and overrides every part, with an empty hat, on a
     * 128×64 texture.
     */
    public static LayerDefinition layer() {
        MeshDefinition mesh = HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0f);
        PartDefinition root = mesh.m_171576_();
        root.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-4f, -8f, -4f, 8f, 8f, 7f)
                .m_171514_(32, 0).m_171481_(-4f, -11f, -2f, 2f, 3f, 2f).m_171514_(32, 0).m_171481_(2f, -11f, -2f, 2f, 3f, 2f).m_171514_(40, 0).m_171481_(-2f, -4f, -9f, 4f, 4f, 5f), PartPose.m_171419_(0f, -4f, 0f));
        root.m_171599_("hat", CubeListBuilder.m_171558_(), PartPose.f_171404_);
        root.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(0, 16).m_171481_(-6f, 0f, -4.5f, 12f, 10f, 7f)
                .m_171514_(40, 16).m_171481_(-3f, 10f, -3.5f, 6f, 7f, 5f), PartPose.m_171419_(0f, -4f, 0f));
        root.m_171599_("right_arm", arm(false), PartPose.m_171419_(-7f, -2f, 0f));
        root.m_171599_("left_arm", arm(true), PartPose.m_171419_(7f, -2f, 0f));
        root.m_171599_("right_leg", leg(), PartPose.m_171419_(-3f, 12f, 0f));
        root.m_171599_("left_leg", leg(), PartPose.m_171419_(3f, 12f, 0f));
        return LayerDefinition.m_171565_(mesh, 128, 64);
    }
    /**
     * Arm box is 5 wide starting at x -1 or -4; three 1×5×1 claws hang below at y 12, spaced 2
     * apart, e.g. x = -4, -2, 0 for the right arm.
     */
    private static CubeListBuilder arm(boolean left) {
        float x = left ? -1f : -4f;
        CubeListBuilder b = CubeListBuilder.m_171558_().m_171514_(64, 0).m_171481_(x, -2f, -2.5f, 5f, 14f, 5f);
        for (int i = 0; i < 3; i++) b.m_171514_(64, 24).m_171481_(x + i * 2f, 12f, -2.5f, 1f, 5f, 1f);
        return b;
    }
    public static void stance(HumanoidModel<?> h) {
        h.f_102808_.f_104201_ = h.f_102810_.f_104201_ = -4f;
        h.f_102811_.f_104200_ = -7f; h.f_102812_.f_104200_ = 7f; h.f_102811_.f_104201_ = h.f_102812_.f_104201_ = -2f;
        h.f_102813_.f_104200_ = -3f; h.f_102814_.f_104200_ = 3f; h.f_102813_.f_104201_ = h.f_102814_.f_104201_ = 12f;
    }
    /**
     * Upper leg box is stretched by 2 on y through its CubeDeformation, with a wider foot box
     * beneath.
     */
    private static CubeListBuilder leg() { return CubeListBuilder.m_171558_().m_171514_(88, 0)
            .m_171488_(-2f, 2f, -2.5f, 4f, 8f, 5f, new CubeDeformation(0f, 2f, 0f))
            .m_171514_(88, 16).m_171481_(-2f, 9f, -4.5f, 4f, 3f, 7f); }

    @Override public void m_7392_(Werewolf e, float yaw, float partial, PoseStack pose, MultiBufferSource buffers, int light) {
        // The model is chosen per entity right before the superclass render, so transformed and
        // untransformed werewolves in the same frame each get their own model.
        f_115290_ = e.transformed() ? wolf : human;
        super.m_7392_(e, yaw, partial, pose, buffers, light);
    }

    @Override public ResourceLocation m_5478_(Werewolf e) {
        // The hybrid texture applies only while transformed with hybridVisual set, whatever the
        // type.
        if (e.transformed() && e.getPersistentData().m_128471_("hybridVisual")) return new ResourceLocation("vampiredagger", "textures/entity/werewolf_beast_hybrid.png");
        // alpha() takes precedence; otherwise a registry path ending in "claw" picks claw, and
        // every other type falls back to tracker.
        String type = e.alpha() ? "alpha" : ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_()).m_135815_().endsWith("claw") ? "claw" : "tracker";
        return new ResourceLocation("vampiredagger", "textures/entity/" + (e.transformed() ? "werewolf_beast_" : "werewolf_human_") + type + ".png");
    }

    @Override protected void m_7546_(Werewolf e, PoseStack pose, float partial) {
        // Only transformed werewolves grow: 1.35 for alpha, 1.22 otherwise, 1 in human form.
        float s = e.transformed() ? (e.alpha() ? 1.35f : 1.22f) : 1f;
        pose.m_85841_(s, s, s);
    }
}
