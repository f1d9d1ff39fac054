/*
 * Procedural beast poses on the client. receive stores an action id and its start tick from the
 * server into the player's data, and the renderer later reads them back. pose layers, in order, a
 * speed lean, an airborne pose, a 7-tick landing dip and one timed action animation onto an
 * already animated HumanoidModel.
 */
package com.melnetia.vampiredagger.client;

import com.melnetia.vampiredagger.Vampirism;
import com.melnetia.vampiredagger.WolfMotion;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public final class WolfPoses {
    /** Registra localmente uma ação recebida do servidor. */
    public static void receive(WolfMotion.Action act) {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        // Ignores a missing level, non-player entities and action ids outside 1–6.
        if (level == null || !(level.m_6815_(act.entity()) instanceof Player player) || act.action() < 1 || act.action() > 6) return;
        Vampirism.data(player).m_128405_("wolfAnim", act.action());
        Vampirism.data(player).m_128356_("wolfAnimAt", act.started());
    }

    /**
     * Ticks per action: 1 and 2 take 10, 3 and 5 take 16, 4 takes 26, and 6 takes 14.
     */
    public static int duration(int id) { return id <= 2 ? 10 : id == 3 ? 16 : id == 4 ? 26 : id == 5 ? 16 : 14; }

    public static void pose(HumanoidModel<?> b, int anim, float age, boolean hybrid, float speed, boolean ground, float land) {

        // Lean grows with speed up to a cap, e.g. speed 0.5 adds 0.15 to f_102810_ and takes 0.075
        // from f_102808_.
        b.f_102810_.f_104203_ += Math.min(0.22F, speed * 0.30F);
        b.f_102808_.f_104203_ -= Math.min(0.12F, speed * 0.15F);
        b.f_102811_.f_104205_ = .12F; b.f_102812_.f_104205_ = -.12F;
        if (!ground) {
            b.f_102810_.f_104203_ += .25F;
            b.f_102811_.f_104203_ = b.f_102812_.f_104203_ = 1.1F;
            b.f_102813_.f_104203_ = -.4F; b.f_102814_.f_104203_ = .5F;
        }
        // The landing dip follows a half sine over 7 ticks, peaking at land 3.5 with a 2-pixel
        // drop.
        if (land >= 0 && land < 7) {
            float pulse = (float) Math.sin(Math.PI * land / 7F);
            b.f_102810_.f_104201_ += 2 * pulse; b.f_102808_.f_104201_ += 2 * pulse;
            b.f_102810_.f_104203_ += .25F * pulse;
            b.f_102811_.f_104203_ = b.f_102812_.f_104203_ = -.5F * pulse;
        }
        // Nothing is animated for unknown ids or outside the action's window, which includes a
        // start tick still in the future.
        if (anim < 1 || anim > 6 || age < 0 || age >= duration(anim)) return;
        // t runs from 0 to 1 over the action and pulse rises and falls, e.g. anim 4 at age 13
        // gives t 0.5 and pulse 1; hybrid boosts only the swing of actions 1 and 2.
        float t = age / duration(anim), pulse = (float) Math.sin(Math.PI * t), strength = hybrid ? 1.12f : 1f;
        if (anim == 1 || anim == 2) {
            boolean left = anim == 2; ModelPart arm = left ? b.f_102812_ : b.f_102811_;
            arm.f_104203_ = -1.9f * pulse * strength; arm.f_104204_ = (left ? -.55f : .55f) * pulse;
            // f_102808_ turns back by half of f_102810_'s yaw, so it stays partly facing forward
            // during the swing.
            b.f_102810_.f_104204_ = (left ? -.30f : .30f) * pulse; b.f_102808_.f_104204_ -= b.f_102810_.f_104204_ * .5f;
        }
        if (anim == 3) {
            b.f_102810_.f_104203_ += .55f * pulse; b.f_102808_.f_104203_ -= .3f * pulse; b.f_102811_.f_104203_ = b.f_102812_.f_104203_ = 1.65f * pulse; b.f_102813_.f_104203_ = -.6f * pulse; b.f_102814_.f_104203_ = .7f * pulse;
        }
        if (anim == 4) {
            b.f_102808_.f_104203_ = -.8f * pulse; b.f_102810_.f_104203_ = -.12f * pulse; b.f_102811_.f_104203_ = b.f_102812_.f_104203_ = -.7f * pulse; b.f_102811_.f_104205_ = .6f * pulse; b.f_102812_.f_104205_ = -.6f * pulse;
        }
        if (anim == 5 || anim == 6) {
            b.f_102810_.f_104203_ += .25f * pulse; b.f_102808_.f_104203_ -= .2f * pulse; b.f_102811_.f_104203_ = b.f_102812_.f_104203_ = -.4f * pulse; b.f_102811_.f_104205_ = .35f * pulse; b.f_102812_.f_104205_ = -.35f * pulse;
        }
    }
}
