/*
 * Handles the client side of the blood mechanics. apply writes flags sent by the server into a
 * player's vampirism NBT. The tick handler turns a held key with an empty main hand into
 * BloodNetwork.Action packets every fifth tick. The overlay handler replaces the vanilla food bar
 * with a blood bar for infected players. wasUsing is the only state kept between ticks, and it
 * lets the client send a single stop action when use ends.
 */
package com.melnetia.vampiredagger.client;

import com.melnetia.vampiredagger.BatForm;
import com.melnetia.vampiredagger.BloodNetwork;
import com.melnetia.vampiredagger.Vampirism;
import com.melnetia.vampiredagger.WolfPack;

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

@Mod.EventBusSubscriber(modid = "vampiredagger", value = Dist.CLIENT)
public final class BloodClient {
    /**
     * True when the previous END tick met every use condition.
     */
    private static boolean wasUsing;

    public static void apply(BloodNetwork.State state) {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        // States for entities that are not in the client level, or are not players, are ignored.
        if (level == null || !(level.m_6815_(state.entityId()) instanceof Player p))
            return;
        CompoundTag d = Vampirism.data(p);
        d.m_128379_("infected", state.infected());
        d.m_128379_("packMember", state.pack());
        d.m_128379_("leech", state.leech());
        // The old form flags are read before being overwritten, so the call below runs only when
        // the bat or wolf flag actually changes.
        boolean was = BatForm.active(p);
        boolean wasWolf = WolfPack.form(p);
        d.m_128379_("batForm", state.bat());
        d.m_128379_("wolfForm", state.wolf());
        if (was != state.bat() || wasWolf != state.wolf())
            p.m_6210_(); // hitbox de voo / da forma de lobo
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent e) {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer p = mc.f_91074_;
        // Work happens once per client tick, in the END phase only.
        if (e.phase != TickEvent.Phase.END)
            return;
        if (p == null) {
            // Reset when no local player exists, so a new session does not begin with a pending
            // stop packet.
            wasUsing = false;
            return;
        }
        // Use requires no open screen, an unpaused game, Vampirism.canAct, the key held down, and
        // an empty main-hand stack.
        boolean using = mc.f_91080_ == null && !mc.m_91104_() &&
                Vampirism.canAct(p) &&
                mc.f_91066_.f_92095_.m_90857_() &&
                p.m_21205_().m_41619_();
        // On the falling edge, a single Action(-1, false) is sent on the tick that use stops.
        if (wasUsing && !using)
            BloodNetwork.CHANNEL.sendToServer(new BloodNetwork.Action(-1, false));
        wasUsing = using;
        // While in use, actions go out only when the player's tick count is a multiple of 5, for
        // example ticks 100, 105 and 110.
        if (!using || p.f_19797_ % 5 != 0)
            return;
        if (!mc.f_91066_.f_92095_.m_90857_() || !p.m_21205_().m_41619_())
            return;
        // When p.m_6144_() is true and the player is attached, Action(-1, true) is sent. Otherwise
        // an infected non-hybrid player sends the targeted entity's id with false.
        if (p.m_6144_() && Vampirism.attached(p)) {
            BloodNetwork.CHANNEL.sendToServer(new BloodNetwork.Action(-1, true));
        } else if (Vampirism.infected(p) && !WolfPack.hybrid(p) &&
                mc.f_91077_ instanceof EntityHitResult hit) {
            BloodNetwork.CHANNEL.sendToServer(new BloodNetwork.Action(hit.m_82443_().m_19879_(), false));
        }
    }

    // Textura da barra de sangue.
    private static final ResourceLocation HUD = new ResourceLocation("vampiredagger",
            "textures/gui/blood_hud.png");

    /** Troca a barra de fome vanilla pela de sangue nos infectados (criativo e espectador não a veem). */
    @SubscribeEvent
    public static void food(RenderGuiOverlayEvent.Pre e) {
        Minecraft mc = Minecraft.m_91087_();
        Player p = mc.f_91074_;
        if (p == null || !Vampirism.infected(p) ||
                !e.getOverlay().id().equals(VanillaGuiOverlay.FOOD_LEVEL.id()))
            return;
        // The vanilla bar is cancelled before the hide checks, so infected players never see it,
        // even when the blood bar is skipped as well.
        e.setCanceled(true);
        if (mc.f_91066_.f_92062_ || p.m_7500_() || p.m_5833_())
            return;
        ForgeGui gui = (ForgeGui) (Object) mc.f_91065_;
        // x is anchored at screen centre plus 91. y comes from ForgeGui.rightHeight, which is then
        // raised by 10 so later right-side overlays stack above.
        int right = mc.m_91268_().m_85445_() / 2 + 91;
        int y = mc.m_91268_().m_85446_() - gui.rightHeight;
        gui.rightHeight += 10;
        // The player's food level is used as the blood amount.
        int blood = p.m_36324_().m_38702_();
        // Ten icons are drawn right to left, 8 px apart. Each one draws the background at u=18,
        // then the full icon at u=0 or the half icon at u=9. For blood=7, icons 0 to 2 are full,
        // icon 3 is half, and the rest are empty.
        for (int i = 0; i < 10; i++) {
            int x = right - i * 8 - 9;
            e.getGuiGraphics().m_280163_(HUD, x, y, 18.0F, 0.0F, 9, 9, 32, 16);
            if (i * 2 + 1 < blood)
                e.getGuiGraphics().m_280163_(HUD, x, y, 0.0F, 0.0F, 9, 9, 32, 16);
            else if (i * 2 + 1 == blood)
                e.getGuiGraphics().m_280163_(HUD, x, y, 9.0F, 0.0F, 9, 9, 32, 16);
        }
    }
}
