/*
 * Lets a player holding a ranged item in the main hand and a melee item in the off hand strike
 * with the off hand on the attack key. The held items are checked with DualWield, then the
 * targeted entity is attacked or the player just swings at air.
 */
package com.melnetia.vampiredagger.client;

import com.melnetia.vampiredagger.DualWield;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vampiredagger", value = Dist.CLIENT)
public final class DualWieldClient {
    @SubscribeEvent
    public static void attack(InputEvent.InteractionKeyMappingTriggered e) {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer p = mc.f_91074_;
        if (!e.isAttack() || p == null || mc.f_91072_ == null || !DualWield.ranged(p.m_21205_()) || !DualWield.melee(p.m_21206_())) return;
        if (mc.f_91077_ instanceof EntityHitResult hit) {
            // Cancelling and turning off the swing keep the default main-hand attack and swing
            // from also running.
            e.setCanceled(true); e.setSwingHand(false);
            mc.f_91072_.m_105223_(p, hit.m_82443_());
            p.m_6674_(InteractionHand.OFF_HAND);
        } else if (mc.f_91077_ == null || mc.f_91077_.m_6662_() == HitResult.Type.MISS) {
            e.setCanceled(true); e.setSwingHand(false);
            p.m_6674_(InteractionHand.OFF_HAND);
        }
    }
}
