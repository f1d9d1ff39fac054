/*
 * Adds first-person wolf-form effects for the local player. A client tick records when the player
 * lands. The camera, FOV and hand handlers then add pitch, roll, field of view and a drawn
 * werewolf arm. Each effect is driven by the same half-sine pulse from pulse() and gated by a
 * PresentationConfig flag.
 */
package com.melnetia.vampiredagger.client;

import com.melnetia.vampiredagger.PresentationConfig;
import com.melnetia.vampiredagger.Vampirism;
import com.melnetia.vampiredagger.WolfPack;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Presentation only: first-person camera sway, FOV pulse and claw rendering in wolf form. */
@Mod.EventBusSubscriber(modid = "vampiredagger", value = Dist.CLIENT)
public final class WolfView {
    /**
     * Built once, on the first claw draw, then reused; each draw resets its pose first.
     */
    private static ModelPart rig;
    private static boolean ground;
    /**
     * Starting far in the past keeps the 8-tick landing dip at 0 until a real landing is recorded.
     */
    private static long landed = -100;

    /**
     * Gives sin(pi*t/duration) while stored animation 'wanted' runs, else 0; with duration 10, t=5
     * gives 1 and t=2.5 about 0.71.
     */
    private static float pulse(double partial, int wanted) {
        var p = Minecraft.m_91087_().f_91074_;
        if (p == null || !WolfPack.form(p)) return 0;
        var d = Vampirism.data(p);
        if (d.m_128451_("wolfAnim") != wanted) return 0;
        double t = p.m_9236_().m_46467_() - d.m_128454_("wolfAnimAt") + partial;
        return t < 0 || t >= WolfPoses.duration(wanted) ? 0
                : (float) Math.sin(Math.PI * t / WolfPoses.duration(wanted));
    }

    @SubscribeEvent public static void tick(TickEvent.ClientTickEvent e) {
        if (e.phase != TickEvent.Phase.END) return;
        var p = Minecraft.m_91087_().f_91074_;
        // Clearing both stops a stale landing from firing the dip after the next change into wolf
        // form.
        if (p == null || !WolfPack.form(p)) { ground = false; landed = -100; return; }
        // Only the false-to-true edge sets landed, so staying grounded never restarts the dip.
        if (p.m_20096_() && !ground) landed = p.m_9236_().m_46467_();
        ground = p.m_20096_();
    }

    @SubscribeEvent public static void camera(ViewportEvent.ComputeCameraAngles e) {
        Minecraft mc = Minecraft.m_91087_();
        var p = mc.f_91074_;
        if (p == null || !WolfPack.form(p) || !mc.f_91066_.m_92176_().m_90612_()
                || !PresentationConfig.CAMERA.get()) return;
        double t = p.m_9236_().m_46467_() - landed + e.getPartialTick();
        // Half-sine over 8 ticks; at t=4 it is 1, adding 1.5 to pitch.
        float land = t < 0 || t >= 8 ? 0 : (float) Math.sin(Math.PI * t / 8);
        // Pitch adds up to 2 from pulse 3 and up to 1.5 from landing. While not grounded it also
        // adds a value clamped to [-1, 1].
        e.setPitch(e.getPitch() + pulse(e.getPartialTick(), 3) * 2F
                + land * 1.5F + (p.m_20096_() ? 0 : (float) Math.max(-1,
                Math.min(1, p.m_20184_().f_82480_))));
        // Roll swings at two radians per tick, scaled by pulse 4 to at most 0.6.
        e.setRoll(e.getRoll() + pulse(e.getPartialTick(), 4) * 0.6F
                * (float) Math.sin((p.f_19797_ + e.getPartialTick()) * 2));
    }

    @SubscribeEvent public static void fov(ViewportEvent.ComputeFov e) {
        Minecraft mc = Minecraft.m_91087_();
        // Pulse 3 adds up to 4 degrees, only when the event is still using the configured FOV.
        if (mc.f_91074_ != null && mc.f_91066_.m_92176_().m_90612_() && e.usedConfiguredFov()
                && PresentationConfig.FOV.get()) e.setFOV(e.getFOV() + pulse(e.getPartialTick(), 3) * 4F);
    }

    /**
     * Receiving cancelled events lets claws draw even if hand rendering was cancelled. Handling
     * only MAIN_HAND draws the arm once per frame.
     */
    @SubscribeEvent(receiveCanceled = true) public static void hands(RenderHandEvent e) {
        Minecraft mc = Minecraft.m_91087_();
        var p = mc.f_91074_;
        if (p == null || !WolfPack.form(p) || e.getHand() != InteractionHand.MAIN_HAND
                || !PresentationConfig.CLAWS.get()) return;
        float right = pulse(e.getPartialTick(), 1);
        float left = pulse(e.getPartialTick(), 2);
        float amount = Math.max(right, left);
        // Below 0.01 the arm would be nearly invisible, so it is skipped.
        if (amount <= 0.01F) return;
        if (rig == null) rig = WerewolfRenderer.layer().m_171564_();
        // The stronger pulse picks the arm; ties go to the right.
        ModelPart arm = rig.m_171324_(left > right ? "left_arm" : "right_arm");
        arm.m_233569_();
        // zero the arm's offset and rotation so only the hand pose places it
        arm.f_104202_ = 0.0F;
        arm.f_104201_ = 0.0F;
        arm.f_104200_ = 0.0F;
        arm.f_104205_ = 0.0F;
        arm.f_104204_ = 0.0F;
        arm.f_104203_ = 0.0F;
        PoseStack pose = e.getPoseStack();
        // Pushed here and popped at the end so the hand transform does not leak into later
        // rendering.
        pose.m_85836_();
        WolfHandPose.apply(pose, left > right, amount);
        ResourceLocation texture = new ResourceLocation("vampiredagger", "textures/entity/"
                + (Vampirism.infected(p) ? "werewolf_beast_hybrid" : "werewolf_beast_tracker") + ".png");
        // Alpha follows amount, so the claw fades in and out with the pulse.
        arm.m_104306_(pose, e.getMultiBufferSource().m_6299_(RenderType.m_110458_(texture)),
                e.getPackedLight(), OverlayTexture.f_118083_,
                1, 1, 1, amount);
        pose.m_85849_();
    }
}
