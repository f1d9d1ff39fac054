/*
 * While the client is in NightTravel.NIGHT, eases three fog weights toward per-tick targets and,
 * when castle is set, spawns tinted rain drops above the player. The tick handler owns wine, ash
 * and base. distance pulls the fog planes in and tint blends the fog colour, and both are gated by
 * active. Losing the player or level, or being in any other dimension, resets castle and all three
 * weights to zero.
 */
package com.melnetia.vampiredagger.client;

import com.melnetia.vampiredagger.NightTravel;
import com.melnetia.vampiredagger.PresentationConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.ParticleStatus;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.FogRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.material.FogType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Tinted fog and red rain for the night dimension. */
@Mod.EventBusSubscriber(modid = "vampiredagger", value = Dist.CLIENT)
public final class GothicFog {
    public static boolean castle;
    private static float wine;
    private static float ash;
    private static float base;

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null || minecraft.f_91073_ == null
                || !minecraft.f_91073_.m_46472_().equals(NightTravel.NIGHT)) {
            castle = false;
            wine = 0F;
            ash = 0F;
            base = 0F;
            return;
        }
        // While m_91104_ holds, rain and the weights freeze, so the fog stays where it was.
        if (minecraft.m_91104_()) return;
        if (castle && minecraft.f_91073_.m_45527_(minecraft.f_91074_.m_20183_())
                && minecraft.f_91066_.m_231929_().m_231551_() != ParticleStatus.MINIMAL) {
            // Five attempts per tick, each at a random offset of up to 12 blocks on each
            // horizontal axis and 7 to 12 blocks up; a failed position is skipped, not retried.
            for (int i = 0; i < 5; i++) {
                // Spawn drops only at loaded open-sky air positions around the player.
                double x = minecraft.f_91074_.m_20185_() + (minecraft.f_91073_.f_46441_.m_188500_() - 0.5D) * 24;
                double z = minecraft.f_91074_.m_20189_() + (minecraft.f_91073_.f_46441_.m_188500_() - 0.5D) * 24;
                double y = minecraft.f_91074_.m_20186_() + 7 + minecraft.f_91073_.f_46441_.m_188500_() * 5;
                BlockPos sky = BlockPos.m_274561_(x, y, z);
                if (!minecraft.f_91073_.m_46805_(sky) || !minecraft.f_91073_.m_46859_(sky)
                        || !minecraft.f_91073_.m_45527_(sky)) continue;
                Particle rain = minecraft.f_91061_.m_107370_(
                        ParticleTypes.f_123804_, x, y, z, 0D, -0.25D, 0D);
                // m_107370_ can return null, so the colour is applied only to drops that were
                // actually created.
                if (rain != null) rain.m_107253_(0.55F, 0.015F, 0.035F);
            }
        }
        BlockPos pos = minecraft.f_91074_.m_20183_();
        // True when the biome key's path at the player's block is ash_cemetery in any namespace; a
        // biome without a key counts as false.
        boolean cemetery = minecraft.f_91073_.m_204166_(pos).m_203543_()
                .map(key -> key.m_135782_().m_135815_().equals("ash_cemetery")).orElse(false);
        // target is the FOG config value when m_45527_ holds at the player's block, and 0
        // otherwise.
        float target = (minecraft.f_91073_.m_45527_(pos) ? 1F : 0F)
                * PresentationConfig.FOG.get().floatValue();
        // Each weight closes 6% of its remaining gap per tick, so from 0 toward 1 it reads 0.06
        // and then 0.1164. wine and ash also need castle or cemetery; base needs only the target.
        wine += (target * (castle ? 1F : 0F) - wine) * 0.06F;
        ash += (target * (cemetery ? 1F : 0F) - ash) * 0.06F;
        base += (target - base) * 0.06F;
    }

    private static boolean active(ViewportEvent event) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        // Fog changes apply only with a level, m_45527_ true at the camera block, base above
        // 0.001, a FogType.NONE camera and a player without either of the two listed effects.
        return level != null && level.m_45527_(event.getCamera().m_90588_())
                && base > 0.001F && event.getCamera().m_167685_() == FogType.NONE
                && player != null && !player.m_21023_(MobEffects.f_19610_)
                && !player.m_21023_(MobEffects.f_216964_);
    }

    @SubscribeEvent
    public static void distance(ViewportEvent.RenderFog event) {
        if (!active(event) || event.getMode() != FogRenderer.FogMode.FOG_TERRAIN) return;
        float red = Math.max(wine, ash);
        float far = event.getFarPlaneDistance();
        // base pulls the far plane toward min(far, 160) and red pulls it further toward 64. With
        // far 256, base 1 and red 0.5, d goes to 160 and then to 112.
        float d = far + (Math.min(far, 160F) - far) * base;
        d += (Math.min(d, 64F) - d) * red;
        event.setFarPlaneDistance(d);
        // The near plane can only move inward; with those numbers it becomes at most 112 × 0.35 =
        // 39.2.
        event.setNearPlaneDistance(Math.min(event.getNearPlaneDistance(), d * (1F - 0.45F * base - 0.4F * red)));
        // Cancelling makes Forge use the plane distances set here.
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void tint(ViewportEvent.ComputeFogColor event) {
        if (!active(event)) return;
        float r = 0.43F * wine;
        // Ash counts only in proportion to 1 - wine, so full wine suppresses the ash tint. Each
        // channel blends from the computed colour toward the wine or ash colour by r and a.
        float a = 0.38F * ash * (1F - wine);
        event.setRed(event.getRed() * (1F - r - a) + 0.350F * r + 0.430F * a);
        event.setGreen(event.getGreen() * (1F - r - a) + 0.200F * r + 0.420F * a);
        event.setBlue(event.getBlue() * (1F - r - a) + 0.260F * r + 0.440F * a);
    }
}
