/*
 * Swaps the vanilla experience bar for a faction bar when the player is in wolf form or infected,
 * and draws fang marks beside the crosshair when an infected player can feed on the entity under
 * it. experience runs before the experience-bar overlay is rendered and hands the drawing to bar,
 * which uses lighten for its highlight line. fangs runs after the crosshair overlay. Neither
 * handler keeps any state between frames.
 */
package com.melnetia.vampiredagger.client;

import com.melnetia.vampiredagger.BatForm;
import com.melnetia.vampiredagger.Vampirism;
import com.melnetia.vampiredagger.WolfPack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Compact faction resource bar in place of the experience bar and fang cues near the crosshair. */
@Mod.EventBusSubscriber(modid = "vampiredagger", value = Dist.CLIENT)
public final class FactionHud {
    @SubscribeEvent
    public static void experience(RenderGuiOverlayEvent.Pre event) {
        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        if (player == null || minecraft.f_91066_.f_92062_ || player.m_5833_()
                || !event.getOverlay().id().equals(VanillaGuiOverlay.EXPERIENCE_BAR.id())) return;
        boolean wolf = WolfPack.form(player);
        boolean vampire = Vampirism.infected(player);
        if (!wolf && !vampire) return;
        // Cancelling hides the vanilla bar for either faction; when m_7500_ is true nothing
        // replaces it, not even the level number.
        event.setCanceled(true);
        if (player.m_7500_()) return;
        int x = minecraft.m_91268_().m_85445_() / 2 - 91;
        int y = minecraft.m_91268_().m_85446_() - 32;
        GuiGraphics graphics = event.getGuiGraphics();
        int accent = wolf ? vampire ? 0xffd2a839 : 0xffb92b32 : 0xff6b171c;
        // Wolves fill from SkillScreen.state xp out of 100, but only when that state exists and
        // its side is 3, otherwise the bar stays empty; vampires fill from m_38702_ out of 20, so
        // a value of 10 fills half.
        float ratio = wolf ? SkillScreen.state != null && SkillScreen.state.side() == 3
                        ? SkillScreen.state.xp() / 100F : 0F
                : player.m_36324_().m_38702_() / 20F;
        bar(graphics, x, y, ratio, accent);
        if (player.f_36078_ > 0) {
            graphics.m_280137_(minecraft.f_91062_, Integer.toString(player.f_36078_),
                    x + 91, y - 8, 0x80ff20);
        }
    }

    static void bar(GuiGraphics graphics, int x, int y, float ratio, int accent) {
        graphics.m_280509_(x, y, x + 182, y + 5, 0xff16191b);
        graphics.m_280509_(x + 2, y + 1, x + 180, y + 4, 0xff25282b);
        // The ratio is clamped to 0..1 before scaling, so 0.5 gives 89 of the 178 inner pixels and
        // 1.4 gives all 178.
        int width = Math.round(178F * Math.max(0, Math.min(1, ratio)));
        graphics.m_280509_(x + 2, y + 1, x + 2 + width, y + 4, accent);
        graphics.m_280509_(x + 2, y + 1, x + 2 + width, y + 2, lighten(accent));
        graphics.m_280509_(x + 1, y, x + 181, y + 1, 0xff62686b);
        graphics.m_280509_(x + 1, y + 4, x + 181, y + 5, 0xff353b3e);
        // Two passes, side 0 and side 180, draw the 2 px end caps on top of the frame and fill.
        for (int side = 0; side <= 180; side += 180) {
            graphics.m_280509_(x + side, y, x + side + 2, y + 5, 0xff969b9d);
            graphics.m_280509_(x + side, y, x + side + 1, y + 2, 0xffced0cf);
            graphics.m_280509_(x + side + 1, y + 3, x + side + 2, y + 5, 0xff52585b);
        }
    }

    /**
     * Raises red by 24 and green and blue by 15, caps each channel at 255 and forces full alpha,
     * so 0xffb92b32 becomes 0xffd13a41.
     */
    static int lighten(int color) {
        return 0xff000000 | Math.min(255, (color >> 16 & 255) + 24) << 16
                | Math.min(255, (color >> 8 & 255) + 15) << 8
                | Math.min(255, (color & 255) + 15);
    }

    @SubscribeEvent
    public static void fangs(RenderGuiOverlayEvent.Post event) {
        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        // Every guard must pass: f_91080_ null, the m_90612_ camera check, the crosshair overlay,
        // an infected player not in wolf or bat form, the m_38721_ check, and an EntityHitResult
        // on a LivingEntity that Vampirism.canFeed accepts.
        if (player == null || minecraft.f_91066_.f_92062_ || minecraft.f_91080_ != null
                || !minecraft.f_91066_.m_92176_().m_90612_()
                || !event.getOverlay().id().equals(VanillaGuiOverlay.CROSSHAIR.id())
                || !Vampirism.infected(player) || WolfPack.form(player) || BatForm.active(player)
                || !player.m_36324_().m_38721_()
                || !(minecraft.f_91077_ instanceof EntityHitResult hit)
                || !(hit.m_82443_() instanceof LivingEntity target)
                || !Vampirism.canFeed(player, target)) return;
        int x = minecraft.m_91268_().m_85445_() / 2;
        int y = minecraft.m_91268_().m_85446_() / 2;
        GuiGraphics graphics = event.getGuiGraphics();
        for (int side : new int[] {-1, 1}) {
            // Each fang sits 9 px from the centre, and the left one shifts 2 px further so the
            // pair is symmetric: with the centre at 100 the fangs fill columns 89 to 91 and 109 to
            // 111.
            int left = x + side * 9 - (side < 0 ? 2 : 0);
            graphics.m_280509_(left, y - 4, left + 3, y + 3, 0xfff1e9d7);
            graphics.m_280509_(left + 1, y - 6, left + 2, y - 4, 0xfff1e9d7);
            graphics.m_280509_(left + 1, y + 3, left + 3, y + 5, 0xffb52c32);
            graphics.m_280509_(left + 2, y + 5, left + 3, y + 6, 0xff791b25);
        }
    }
}
