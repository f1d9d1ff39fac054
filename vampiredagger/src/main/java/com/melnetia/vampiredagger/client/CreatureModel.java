/*
 * Animates one mob model whose part tree may or may not contain each limb or decoration, so a
 * single class serves several creatures. The constructor looks up the optional limbs once and
 * keeps null for absent ones. Each frame the animation method resets the tree, applies walk and
 * idle motion, then weapon or swing poses, then named body decorations, then boss poses chosen by
 * the id string, and finally mouth parts. Later steps overwrite angles set by earlier ones, so the
 * order of these blocks decides the final pose.
 */
package com.melnetia.vampiredagger.client;

import com.melnetia.vampiredagger.ArsenalRanged;
import com.melnetia.vampiredagger.NightMob;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.ArmedModel;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HeadedModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.Mob;

public final class CreatureModel<T extends Mob> extends EntityModel<T> implements ArmedModel, HeadedModel {
    public final ModelPart root;
    private final ModelPart head, body, rightArm, leftArm, rightLeg, leftLeg;
    /**
     * Selects creature-specific branches by exact match (stone_gargoyle, abyss_tentacle,
     * bell_keeper) or, for the tail, by containing gargoyle.
     */
    private final String id;

    public CreatureModel(ModelPart root, String id) {
        this.root = root; this.id = id;
        head = child(root, "head");
        body = child(root, "body");
        rightArm = child(root, "right_arm");
        leftArm = child(root, "left_arm");
        rightLeg = child(root, "right_leg");
        leftLeg = child(root, "left_leg");
    }

    private static ModelPart child(ModelPart p, String name) {
        // Yields null instead of failing when the part is absent, which is why limb uses below are
        // guarded.
        return p.m_233562_(name) ? p.m_171324_(name) : null;
    }

    /**
     * Falls back to body for headless creatures; still null if neither part exists.
     */
    @Override public ModelPart m_5585_() { return head == null ? body : head; }

    @Override public void m_6002_(HumanoidArm arm, PoseStack pose) {
        ModelPart p = arm == HumanoidArm.RIGHT ? rightArm : leftArm;
        if (p != null) p.m_104299_(pose);
    }

    @Override public void m_6973_(T e, float walk, float speed, float age, float yaw, float pitch) {
        // Resetting every part first matters because later steps use += and -= and only set some
        // angles; without it values would carry over between frames.
        root.m_171331_().forEach(ModelPart::m_233569_);
        // Degrees to radians: a yaw of 90 becomes about 1.571.
        if (head != null) { head.f_104204_ = yaw * ((float)Math.PI / 180F); head.f_104203_ = pitch * ((float)Math.PI / 180F); }
        // The legs mirror each other; with speed 0 both stay at 0, so an idle mob stands straight.
        if (rightLeg != null) { rightLeg.f_104203_ = Mth.m_14089_(walk * 0.6662F) * 1.2F * speed; leftLeg.f_104203_ = -rightLeg.f_104203_; }
        if (rightArm != null) {
            // The PI phase puts each arm opposite its same-side leg; the left arm is used whenever
            // the right exists, without its own check.
            rightArm.f_104203_ = Mth.m_14089_(walk * 0.6662F + (float)Math.PI) * 1.1F * speed; leftArm.f_104203_ = -rightArm.f_104203_;
            // Idle sway added on top of the walk swing, in mirrored directions for the two arms.
            rightArm.f_104205_ += Mth.m_14089_(age * 0.09F) * 0.035F + 0.035F; leftArm.f_104205_ -= Mth.m_14089_(age * 0.09F) * 0.035F + 0.035F;
            // A ranged item in the main hand replaces the walk swing with an aiming pose tied to
            // head angles, so the arms follow where the mob looks.
            if (e.m_21205_().m_41720_() instanceof ArsenalRanged item) {
                boolean right = e.m_5737_() == HumanoidArm.RIGHT; ModelPart main = right ? rightArm : leftArm, off = right ? leftArm : rightArm;
                // Mirrors the yaw offsets for left-handed mobs.
                float sign = right ? 1F : -1F;
                if (item.mode == ArsenalRanged.Mode.CROSSBOW) {
                    // Crossbow: main arm straight forward at -PI/2 plus head pitch, off arm nearly
                    // level and angled across.
                    main.f_104203_ = -(float)Math.PI / 2F + head.f_104203_; main.f_104204_ = head.f_104204_ - sign * 0.3F;
                    off.f_104203_ = -1.45F + head.f_104203_; off.f_104204_ = head.f_104204_ + sign * 0.6F; off.f_104205_ = 0F; main.f_104205_ = 0F;
                } else if (item.mode == ArsenalRanged.Mode.PISTOL) {
                    // Pistol: only the main arm aims; the off arm is set to -0.35.
                    main.f_104203_ = -1.4F + head.f_104203_; main.f_104204_ = head.f_104204_ - sign * 0.12F; main.f_104205_ = 0F; off.f_104203_ = -0.35F;
                }
            } else if (this.f_102608_ > 0F) {
                ModelPart main = e.m_5737_() == HumanoidArm.RIGHT ? rightArm : leftArm;
                main.f_104203_ -= Mth.m_14031_(Mth.m_14116_(this.f_102608_) * (float)Math.PI) * 1.8F;
            }
            // When this.f_102609_ is set, both legs are forced to -1.3 and spread by 0.3,
            // overriding the walk swing.
            if (this.f_102609_) { rightLeg.f_104203_ = leftLeg.f_104203_ = -1.3F; rightLeg.f_104204_ = 0.3F; leftLeg.f_104204_ = -0.3F; }
        }

        if (body != null) {
            // Up to six optional tendrils, each offset in phase by its index so they do not move
            // in step.
            for (int i=0;i<6;i++) if (body.m_233562_("tendril"+i)) body.m_171324_("tendril"+i).f_104205_ = Mth.m_14031_(age*0.1F+i)*0.2F;
            if (body.m_233562_("cape")) body.m_171324_("cape").f_104203_ = 0.12F + Mth.m_14031_(age * 0.07F) * 0.035F + speed * 0.3F;
            for (int side : new int[]{-1,1}) {
                String wing = "wing_" + side;
                if (body.m_233562_(wing)) { ModelPart p = body.m_171324_(wing); p.f_104204_ = side * (0.35F + Mth.m_14031_(age*0.1F) * 0.12F); p.f_104205_ = -side * (0.18F + speed * 0.15F); }
                String coat = "coat_" + side;
                // Side -1 uses phase 0 and side 1 phase PI, so coat panels swing opposite each
                // other, and stay still at speed 0.
                if (body.m_233562_(coat)) body.m_171324_(coat).f_104203_ = Mth.m_14089_(walk * 0.6662F + (side < 0 ? 0F : (float)Math.PI)) * speed * 0.18F;
                String fin = "fin_" + side;
                if (body.m_233562_(fin)) body.m_171324_(fin).f_104205_ = side * (0.35F + Mth.m_14031_(age * 0.25F) * 0.2F);
            }
            // Shown only on the stone gargoyle below half health: with max 200, health 99 shows it
            // and 100 hides it.
            if (body.m_233562_("heart")) body.m_171324_("heart").f_104207_ = id.equals("stone_gargoyle") && e.m_21223_() < e.m_21233_() / 2F;
            // Gargoyles are excluded, so their tail is only moved by the boss branch below.
            if (body.m_233562_("tail") && !id.contains("gargoyle")) { body.f_104204_ = yaw * ((float)Math.PI / 180F); body.m_171324_("tail").f_104204_ = Mth.m_14031_(age*0.35F) * 0.4F; }
            if (id.equals("abyss_tentacle")) {
                ModelPart p = body;
                // Each segment is looked up inside the previous one, so all six must exist as a
                // nested chain; the per-index phase shift makes a wave run down it.
                for (int i=0;i<6;i++) { p = p.m_171324_("segment"+i); p.f_104203_ = 0.1F + Mth.m_14031_(age*0.065F-i*0.6F)*0.14F; p.f_104205_ = Mth.m_14031_(age*0.06F-i*0.55F)*0.12F; }
            }
        }
        if (e instanceof NightMob boss && boss.boss()) {
            boolean casting = boss.castStage() == 1;
            if (id.equals("stone_gargoyle")) {
                if (casting) { leftArm.f_104203_ = rightArm.f_104203_ = -2.4F; body.f_104203_ = 0.15F; head.f_104203_ = -0.25F; }
                if (body.m_233562_("tail")) body.m_171324_("tail").f_104204_ = Mth.m_14031_(age * 0.055F) * 0.18F;
                for (int side : new int[]{-1,1}) {
                    ModelPart arm = side < 0 ? rightArm : leftArm;
                    String plate = "stone_plate_" + side;
                    // Plates show at half health or above, the exact opposite of the heart test,
                    // so one replaces the other as the boss is hurt.
                    if (arm.m_233562_(plate)) arm.m_171324_(plate).f_104207_ = e.m_21223_() >= e.m_21233_() / 2F;
                    // Casting spreads the wings to 0.95, overwriting the flap set earlier.
                    if (casting && body.m_233562_("wing_" + side)) body.m_171324_("wing_" + side).f_104204_ = side * 0.95F;
                }
            } else if (id.equals("bell_keeper")) {
                // The right arm is set outright here, discarding the walk and weapon poses.
                rightArm.f_104203_ = casting ? -1.8F : -0.3F; rightArm.f_104205_ = casting ? -0.35F : 0F;
                if (rightArm.m_233562_("bell")) rightArm.m_171324_("bell").f_104203_ = Mth.m_14031_(age * (casting ? 0.6F : 0.1F)) * (casting ? 0.55F : 0.08F);
                // The clapper must exist inside back_bell; like the held bell it swings faster and
                // wider while casting.
                if (body.m_233562_("back_bell")) { ModelPart bell = body.m_171324_("back_bell"); bell.f_104203_ = 0.1F + Mth.m_14031_(age * 0.12F) * 0.05F; bell.m_171324_("clapper").f_104203_ = Mth.m_14031_(age * (casting ? 0.65F : 0.14F)) * (casting ? 0.5F : 0.1F); }
            }
        }
        if (head != null) for (int i=0;i<4;i++) if (head.m_233562_("mouth_"+i)) head.m_171324_("mouth_"+i).f_104203_ = 0.2F + Mth.m_14031_(age*0.1F+i)*0.12F;
    }

    @Override public void m_7695_(PoseStack pose, VertexConsumer consumer, int light, int overlay, float red, float green, float blue, float alpha) {
        root.m_104306_(pose, consumer, light, overlay, red, green, blue, alpha);
    }

}
