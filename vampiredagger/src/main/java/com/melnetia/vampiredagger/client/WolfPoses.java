/*
 * Holds the timing and pose curves for wolf-form animations. receive() records a server-sent
 * action number and start tick on a client player, and the renderer feeds elapsed ticks into
 * duration(), lean(), squash() and pose(). The timed curves are half sines that rise from 0 to a
 * peak at the midpoint and fall back to 0.
 */
package com.melnetia.vampiredagger.client;

import com.melnetia.vampiredagger.Vampirism;
import com.melnetia.vampiredagger.WolfMotion;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

/** Client pose control for shared server timestamps. */
public final class WolfPoses {
    /** Stores a received wolf action and its start tick on the player. */
    public static void receive(WolfMotion.Action motion) {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        // Skips motions whose entity isn't loaded as a player in the client level, and action
        // numbers outside 1 to 6.
        if (level != null && level.m_6815_(motion.entity()) instanceof Player player
                && motion.action() >= 1 && motion.action() <= 6) {
            Vampirism.data(player).m_128405_("wolfAnim", motion.action());
            Vampirism.data(player).m_128356_("wolfAnimAt", motion.started());
        }
    }

    /** Very small vertical squash-and-stretch for the ticks after landing. */
    public static float squash(float tick) {
        // Over ticks 0 to 7 the factor dips to 0.93 at tick 3.5; negative input and ticks of 7 or
        // more give 1.
        return tick >= 0 && tick < 7 ? 1F - 0.07F * (float) Math.sin(Math.PI * tick / 7.0) : 1F;
    }

    /** Forward body lean in degrees; action 3 leans farther during its animation. */
    public static float lean(int action, float elapsed, boolean grounded) {
        // Action 3 lasts 16 ticks, so its lean peaks at -25 degrees at elapsed 8.
        if (action == 3 && elapsed >= 0F && elapsed < duration(action))
            return -25F * (float) Math.sin(Math.PI * elapsed / duration(action));
        // Lean slightly forward while airborne.
        return grounded ? 0F : -10F;
    }

    /**
     * Actions 2 and below last 10 ticks, 3 and 5 last 16, 4 lasts 26, and 6 or higher last 14.
     */
    public static int duration(int a){return a <= 2 ? 10 : a == 3 ? 16 : a == 4 ? 26 : a == 5 ? 16 : 14;}

    /**
     * Applies the resting arm spread, the airborne and landing poses, and the active action's animation.
     */
    public static void pose(HumanoidModel<?> model, int action, float e, boolean hybrid,
                            float amount, boolean grounded, float landing) {
        model.f_102811_.f_104205_ = 0.12F;
        model.f_102812_.f_104205_ = -0.12F;
        if (!grounded) {
            model.f_102811_.f_104203_ = model.f_102812_.f_104203_ = -1.35F;
            model.f_102813_.f_104203_ = 0.55F; model.f_102814_.f_104203_ = 0.30F;
        }
        if (landing >= 0 && landing < 7) {
            float hit = (float) Math.sin(Math.PI * landing / 7.0);
            model.f_102811_.f_104203_ = model.f_102812_.f_104203_ = -0.5F * hit;
        }
        // Stops after the base poses when the action is outside 1 to 6 or past its time window,
        // leaving the airborne and landing poses alone.
        if (action < 1 || action > 6 || e < 0 || e >= duration(action)) return;
        // For action 1 at e = 5, t is 0.5 and hit is 1, so the right arm pitches to -1.9 radians,
        // or -2.128 with the hybrid factor.
        float t = e / duration(action), hit = (float) Math.sin(Math.PI * t), wolf = hybrid ? 1.12F : 1F;
        if (action == 1 || action == 2) {
            boolean left = action == 2; ModelPart arm = left ? model.f_102812_ : model.f_102811_;
            arm.f_104203_ = -1.9F * hit * wolf; arm.f_104204_ = (left ? -0.55F : 0.55F) * hit;
            // The head turns back by half the body's twist; the subtraction relies on the model
            // having been reset earlier in this frame.
            model.f_102810_.f_104204_ = (left?-0.3F:0.3F)*hit; model.f_102808_.f_104204_ -= model.f_102810_.f_104204_*0.5F;
        }
        if (action == 3) {
            model.f_102811_.f_104203_ = model.f_102812_.f_104203_ = -1.65F * hit; model.f_102813_.f_104203_ = 0.65F * hit; model.f_102814_.f_104203_ = 0.5F * hit;
        }
        if (action == 4) {
            model.f_102808_.f_104203_ = -0.8F * hit; model.f_102810_.f_104203_ = -0.12F * hit;
            model.f_102811_.f_104203_ = model.f_102812_.f_104203_ = -0.7F * hit; model.f_102811_.f_104205_=0.6F*hit; model.f_102812_.f_104205_=-0.6F*hit;
        } else if (action == 6 || action == 5) {
            model.f_102810_.f_104203_ += 0.25F * hit; model.f_102808_.f_104203_ -= 0.2F * hit;
            model.f_102811_.f_104203_ = model.f_102812_.f_104203_ = -0.4F * hit; model.f_102811_.f_104205_=0.35F*hit; model.f_102812_.f_104205_=-0.35F*hit;
        }
    }
}
