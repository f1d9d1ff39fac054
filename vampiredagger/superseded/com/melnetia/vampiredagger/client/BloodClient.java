/*
 * Handles the client half of blood drinking. apply() writes server-sent flags into a player's
 * Vampirism data, tick() watches the use key once per client tick and sends BloodNetwork.Action
 * requests, and food() swaps the vanilla food bar of an infected player for a ten-icon blood bar
 * drawn from p.m_36324_().m_38702_().
 */
package com.melnetia.vampiredagger.client;

import com.melnetia.vampiredagger.BatForm;
import com.melnetia.vampiredagger.BloodNetwork;
import com.melnetia.vampiredagger.Vampirism;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Client side of blood drinking: use-key input and the blood bar. */
@Mod.EventBusSubscriber(modid = "vampiredagger", value = Dist.CLIENT)
public final class BloodClient {
    /**
     * Whether the use conditions held on the previous tick; lets tick() notice the tick they stop.
     */
    private static boolean wasUsing;
    private static final ResourceLocation HUD =
            new ResourceLocation("vampiredagger", "textures/gui/blood_hud.png");

    /** Copies a blood state sent by the server onto the matching client player. */
    public static void apply(BloodNetwork.State s) {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        // States for an entity id that is absent or not a player, or arriving with no level
        // loaded, are dropped.
        if (level == null || !(level.m_6815_(s.entityId()) instanceof Player p)) return;
        CompoundTag d = Vampirism.data(p);
        d.m_128379_("infected", s.infected());
        d.m_128379_("leech", s.leech());
        boolean was = BatForm.active(p);
        d.m_128379_("batForm", s.bat());
        d.m_128379_("wolfForm", s.wolf());
        // m_6210_() is called only when BatForm.active before the writes differs from the new bat
        // flag, not on every update.
        if (was != s.bat()) p.m_6210_();
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent e) {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer p = mc.f_91074_;
        // Only the END phase counts; because this check comes before the null check, wasUsing is
        // reset only at END.
        if (e.phase != TickEvent.Phase.END) return;
        // Resetting here means a new session does not open by sending a stop request.
        if (p == null) { wasUsing = false; return; }
        // using needs no f_91080_ open, m_91104_() false, m_6084_() true, the f_92095_ key held
        // and an m_41619_() main-hand stack.
        boolean using = mc.f_91080_ == null && !mc.m_91104_() && p.m_6084_()
                && mc.f_91066_.f_92095_.m_90857_() && p.m_21205_().m_41619_();
        // On the one tick the conditions stop holding, a single Action with target -1 and false is
        // sent.
        if (wasUsing && !using) BloodNetwork.CHANNEL.sendToServer(new BloodNetwork.Action(-1, false));
        wasUsing = using;
        // While using, requests go out only on ticks where f_19797_ is a multiple of 5, for
        // example 100, 105, 110.
        if (!using || p.f_19797_ % 5 != 0) return;
        if (mc.f_91066_.f_92095_.m_90857_() && p.m_21205_().m_41619_()) {
            // Sneaking while Vampirism.attached takes priority and sends -1 with true; otherwise
            // an infected player aimed at an entity sends that entity's id.
            if (p.m_6144_() && Vampirism.attached(p)) {
                BloodNetwork.CHANNEL.sendToServer(new BloodNetwork.Action(-1, true));
            } else if (Vampirism.infected(p) && mc.f_91077_ instanceof EntityHitResult hit) {
                BloodNetwork.CHANNEL.sendToServer(new BloodNetwork.Action(hit.m_82443_().m_19879_(), false));
            }
        }
    }

    /** Infected players see a blood bar in place of the food bar. */
    @SubscribeEvent
    public static void food(RenderGuiOverlayEvent.Pre e) {
        Minecraft mc = Minecraft.m_91087_();
        Player p = mc.f_91074_;
        if (p == null || !Vampirism.infected(p) || !e.getOverlay().id().equals(VanillaGuiOverlay.FOOD_LEVEL.id())) return;
        // Cancelled before the visibility checks, so the vanilla bar stays hidden even when the
        // blood bar is not drawn.
        e.setCanceled(true);
        if (mc.f_91066_.f_92062_ || p.m_7500_() || p.m_5833_()) return;
        ForgeGui gui = (ForgeGui) mc.f_91065_;
        // The bar's right edge sits 91 pixels right of screen center; y comes from
        // gui.rightHeight, which is then raised by 10 so later right-side overlays stack above it.
        int right = mc.m_91268_().m_85445_() / 2 + 91;
        int y = mc.m_91268_().m_85446_() - gui.rightHeight;
        gui.rightHeight += 10;
        int blood = p.m_36324_().m_38702_();
        // Slots run right to left, 8 pixels apart, two points each: slot i draws the empty icon at
        // u 18, then the full icon at u 0 if blood exceeds 2i+1 or the half icon at u 9 if it
        // equals 2i+1; blood 7 gives slots 0 to 2 full, slot 3 half, the rest empty.
        for (int i = 0; i < 10; i++) {
            int x = right - i * 8 - 9;
            e.getGuiGraphics().m_280163_(HUD, x, y, 18.0F, 0.0F, 9, 9, 32, 16);
            if (i * 2 + 1 < blood) e.getGuiGraphics().m_280163_(HUD, x, y, 0.0F, 0.0F, 9, 9, 32, 16);
            else if (i * 2 + 1 == blood) e.getGuiGraphics().m_280163_(HUD, x, y, 9.0F, 0.0F, 9, 9, 32, 16);
        }
    }
}
