/*
 * Supplies third-person arm poses for ArsenalRanged items through Forge's client item extension.
 * It picks a custom one-handed pistol pose or one of the crossbow poses, based on the item's mode
 * and what the other hand holds. One shared INSTANCE serves every item, and first-person hand
 * transforms are left to the default.
 */
package com.melnetia.vampiredagger.client;

import com.melnetia.vampiredagger.ArsenalRanged;
import com.melnetia.vampiredagger.DualWield;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public final class RangedPresentation implements IClientItemExtensions {
    public static final RangedPresentation INSTANCE = new RangedPresentation();
    private static final HumanoidModel.ArmPose PISTOL = HumanoidModel.ArmPose.create(
        "VAMPIREDAGGER_PISTOL", false, (model, entity, arm) -> {
            // Raises the holding arm along the head's view: pitch is a quarter turn plus the head
            // pitch, and yaw follows the head, offset by 0.1 in opposite directions for each side.
            ModelPart hand = arm == HumanoidArm.RIGHT ? model.f_102811_ : model.f_102812_;
            hand.f_104203_ = -1.5707964F + model.f_102808_.f_104203_;
            hand.f_104204_ = model.f_102808_.f_104204_ + (arm == HumanoidArm.RIGHT ? -.1f : .1f);
        });
    @Override public HumanoidModel.ArmPose getArmPose(LivingEntity entity, InteractionHand hand, ItemStack stack) {
        // Returning null leaves items that are not ArsenalRanged with their default pose.
        if (!(stack.m_41720_() instanceof ArsenalRanged item)) return null;
        ItemStack other = entity.m_21120_(hand == InteractionHand.MAIN_HAND ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND);
        // A crossbow-mode item paired with a melee weapon in the other hand is held one-handed
        // like a pistol, and this check comes before the charge check.
        if (item.mode == ArsenalRanged.Mode.CROSSBOW && DualWield.melee(other)) return PISTOL;
        // Otherwise crossbow mode shows the charge pose only while this exact stack is in use;
        // pistol mode uses PISTOL, and any other mode returns null.
        return item.mode == ArsenalRanged.Mode.CROSSBOW ? entity.m_6117_() && entity.m_21211_() == stack ?
            HumanoidModel.ArmPose.CROSSBOW_CHARGE : HumanoidModel.ArmPose.CROSSBOW_HOLD :
            item.mode == ArsenalRanged.Mode.PISTOL ? PISTOL : null;
    }
    @Override public boolean applyForgeHandTransform(PoseStack pose, LocalPlayer player, HumanoidArm arm,
                                                     ItemStack stack, float partialTick, float equipProgress, float swing) {
        // Returning false keeps the default first-person hand transform.
        return false;
    }
}
