/*
 * Draws a Werewolf with one of two humanoid models, choosing the wolf model while the entity is
 * transformed and the human model otherwise, on every render call. The wolf model's animation step
 * resets its parts and runs the inherited animation with the attack swing held at zero. It then
 * moves the pivots through stance() and passes the action, elapsed time, hybrid flag and landing
 * time from the entity's persistent data to WolfPoses. The rotation override reads the same data
 * for a whole-body lean and a landing squash, and the texture and scale overrides choose images
 * and sizes per variant.
 */
package com.melnetia.vampiredagger.client;

import com.melnetia.vampiredagger.Werewolf;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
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
import net.minecraft.world.entity.HumanoidArm;
import net.minecraftforge.registries.ForgeRegistries;

public final class WerewolfRenderer extends MobRenderer<Werewolf, HumanoidModel<Werewolf>> {
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(new ResourceLocation("vampiredagger", "werewolf"), "main");
    private final HumanoidModel<Werewolf> human, wolf;

    public WerewolfRenderer(EntityRendererProvider.Context context) {
        super(context, new HumanoidModel<>(context.m_174023_(ClassicMobRenderer.LAYER)), 0.65F);
        // Keeps the model given to the superclass, because render overwrites that field with the
        // wolf model and needs this reference to switch back.
        human = f_115290_;
        wolf = new HumanoidModel<>(context.m_174023_(LAYER)) {
            @Override
            public void m_6973_(Werewolf entity, float limb, float speed, float ticks, float yaw, float pitch) {
                // Restores each part to its baked pose first, so pivot moves and the rotations
                // that WolfPoses adds to from the previous frame don't build up.
                f_102808_.m_233569_();
                f_102810_.m_233569_();
                f_102811_.m_233569_(); f_102812_.m_233569_(); f_102813_.m_233569_(); f_102814_.m_233569_();
                // Suppress the vanilla attack swing; the claw animation below replaces it.
                float swing = f_102608_;
                f_102608_ = 0;
                super.m_6973_(entity, limb, speed, ticks, yaw, pitch);
                // The swing value is kept in a local and restored, so the fallback below can still
                // drive a claw animation from it.
                f_102608_ = swing;
                f_102809_.f_104207_ = false;
                WerewolfRenderer.stance(this);
                if (entity.windup() > 0) f_102812_.f_104203_ = f_102811_.f_104203_ = -1.2F;
                CompoundTag data = entity.getPersistentData();
                int action = data.m_128451_("wolfAnim");
                // Game ticks since the action started, plus the partial-tick fraction that remains
                // when ticks minus the tick count is taken. At game time 1005, start 1000 and
                // fraction 0.4, this is 5.4.
                float elapsed = entity.m_9236_().m_46467_() - data.m_128454_("wolfAnimAt") + (ticks - entity.f_19797_);
                // With no valid stored action, or one that has finished, an ongoing vanilla swing
                // falls back to a swipe with the main arm. For example, swing 0.5 with a right
                // main arm gives action 1 and elapsed 0.5 * 10 = 5, the midpoint where the strike
                // peaks.
                if ((action < 1 || action > 6 || elapsed >= WolfPoses.duration(action)) && swing > 0F) {
                    action = entity.m_5737_() == HumanoidArm.LEFT ? 2 : 1;
                    elapsed = swing * WolfPoses.duration(action);
                }
                WolfPoses.pose(this, action, elapsed, data.m_128471_("hybridVisual"), speed, entity.m_20096_(),
                        data.m_128441_("wolfLandAt") ? entity.m_9236_().m_46467_() - data.m_128454_("wolfLandAt") : -1F);
            }
        };
    }

    /** Wolf model: snouted head with ears, long torso, clawed arms and bulky legs. */
    public static LayerDefinition layer() {
        MeshDefinition mesh = HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0F);
        PartDefinition root = mesh.m_171576_();
        root.m_171599_("head", CubeListBuilder.m_171558_()
                .m_171514_(0, 0).m_171481_(-4, -8, -4, 8, 8, 7)
                .m_171514_(32, 0).m_171481_(-4, -11, -2, 2, 3, 2)
                .m_171514_(32, 0).m_171481_(2, -11, -2, 2, 3, 2)
                .m_171514_(40, 0).m_171481_(-2, -4, -9, 4, 4, 5), PartPose.m_171419_(0, -4, 0));
        root.m_171599_("hat", CubeListBuilder.m_171558_(), PartPose.f_171404_);
        root.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(0, 16).m_171481_(-6, 0, -4.5F, 12, 10, 7)
                .m_171514_(40, 16).m_171481_(-3, 10, -3.5F, 6, 7, 5), PartPose.m_171419_(0, -4, 0));
        root.m_171599_("right_arm", arm(false), PartPose.m_171419_(-7, -2, 0));
        root.m_171599_("left_arm", arm(true), PartPose.m_171419_(7, -2, 0));
        root.m_171599_("right_leg", leg(), PartPose.m_171419_(-3, 12, 0));
        root.m_171599_("left_leg", leg(), PartPose.m_171419_(3, 12, 0));
        return LayerDefinition.m_171565_(mesh, 128, 64);
    }

    private static CubeListBuilder arm(boolean left) {
        // The arm box starts at x -4 for the right arm and -1 for the left, and three 1-wide claws
        // hang beneath it at x, x+2 and x+4. For the right arm these are at -4, -2 and 0.
        float x = left ? -1F : -4F;
        CubeListBuilder b = CubeListBuilder.m_171558_().m_171514_(64, 0).m_171481_(x, -2, -2.5F, 5, 14, 5);
        for (int i = 0; i < 3; i++) b.m_171514_(64, 24).m_171481_(x + i * 2, 12, -2.5F, 1, 5, 1);
        return b;
    }

    /**
     * Sets the pivots to the offsets used in layer(): body and head at y -4, arms at x ±7 and y
     * -2, legs at x ±3 and y 12. The wolf model calls it after the inherited animation, which also
     * positions the arms and legs.
     */
    public static void stance(HumanoidModel<?> model) {
        // Move the part pivots to match the wolf model's layout.
        model.f_102810_.f_104201_ = model.f_102808_.f_104201_ = -4F;
        model.f_102812_.f_104201_ = model.f_102811_.f_104201_ = -2F;
        model.f_102811_.f_104200_ = -7F; model.f_102812_.f_104200_ = 7F;
        model.f_102814_.f_104201_ = model.f_102813_.f_104201_ = 12F;
        model.f_102813_.f_104200_ = -3F; model.f_102814_.f_104200_ = 3F;
    }
    private static CubeListBuilder leg() {
        // The y deformation of 2 stretches the upper leg box by 2 units above and below, and the
        // second box is a foot reaching forward to z -4.5.
        return CubeListBuilder.m_171558_().m_171514_(88, 0).m_171488_(-2, 2, -2.5F, 4, 8, 5, new CubeDeformation(0, 2, 0))
                .m_171514_(88, 16).m_171481_(-2, 9, -4.5F, 4, 3, 7);
    }
    @Override public void m_7392_(Werewolf entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffer, int light) {
        // Runs on every draw because the renderer is shared between entities, so the model has to
        // be chosen per entity before the superclass draws it.
        f_115290_ = entity.transformed() ? wolf : human; super.m_7392_(entity, yaw, partialTick, pose, buffer, light);
    }

    @Override
    public ResourceLocation m_5478_(Werewolf entity) {
        // A female in human form always gets the female image. The hybrid image applies only to
        // transformed entities with the hybrid flag set.
        if (!entity.transformed() && entity.female()) return new ResourceLocation("vampiredagger", "textures/entity/werewolf_human_female.png");
        if (entity.transformed() && entity.getPersistentData().m_128471_("hybridVisual"))
            return new ResourceLocation("vampiredagger", "textures/entity/werewolf_beast_hybrid.png");
        // Otherwise the kind is alpha for alpha entities, claw when the entity type's registry
        // path ends in claw, and tracker for all others. A transformed, non-alpha claw type
        // therefore yields textures/entity/werewolf_beast_claw.png.
        String kind = entity.alpha() ? "alpha" : ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_()).m_135815_().endsWith("claw") ? "claw" : "tracker";
        return new ResourceLocation("vampiredagger", "textures/entity/" + (entity.transformed() ? "werewolf_beast_" : "werewolf_human_") + kind + ".png");
    }

    @Override protected void m_7523_(Werewolf entity, PoseStack pose, float age, float yaw, float partial) {
        super.m_7523_(entity, pose, age, yaw, partial);
        // Lean the body around a pivot above the feet and squash it briefly after landing.
        if (entity.transformed() && entity.getPersistentData().m_128471_("playerVisual")) {
            CompoundTag data = entity.getPersistentData();
            float elapsed = entity.m_9236_().m_46467_() - data.m_128454_("wolfAnimAt") + partial;
            float lean = WolfPoses.lean(data.m_128451_("wolfAnim"), elapsed, entity.m_20096_());
            // Negative degrees tip the body forward about the x axis. The translations up and back
            // down by 1.1 keep the pivot at that height.
            pose.m_85837_(0, 1.1, 0); pose.m_252781_(Axis.f_252529_.m_252977_(lean));
            pose.m_85837_(0, -1.1, 0);
            float landed = data.m_128441_("wolfLandAt")
                    ? entity.m_9236_().m_46467_() - data.m_128454_("wolfLandAt") + partial : -1F;
            // Scales only the vertical axis. A landing 3.5 ticks ago gives 0.93, and -1 (no stored
            // landing) leaves the scale at 1.
            pose.m_85841_(1F, WolfPoses.squash(landed), 1F);
        }
    }

    @Override protected void m_7546_(Werewolf entity, PoseStack pose, float partialTick) {
        float scale = entity.transformed() ? (entity.alpha() ? 1.35F : 1.22F) : 1F;
        pose.m_85841_(scale, scale, scale);
    }
}
