package com.melnetia.vampiredagger.client;

import com.melnetia.vampiredagger.BatForm;
import com.melnetia.vampiredagger.OrderContent;
import com.melnetia.vampiredagger.Vampirism;
import com.melnetia.vampiredagger.Werewolf;
import com.melnetia.vampiredagger.WolfPack;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Draws a bat or a werewolf in place of a player in bat or wolf form. */
@Mod.EventBusSubscriber(modid = "vampiredagger", value = Dist.CLIENT)
public final class BatPresentation {
    private static final Map<UUID, Werewolf> WOLVES = new HashMap<>();
    private static final Map<UUID, Bat> MODELS = new HashMap<>();

    @SubscribeEvent
    public static void render(RenderPlayerEvent.Pre e) {
        // Wolf form is checked first, so a player flagged for both forms is drawn as a werewolf.
        if (WolfPack.form(e.getEntity())) { renderWolf(e); return; }
        if (!BatForm.active(e.getEntity())) return;
        Player p = e.getEntity();
        Minecraft mc = Minecraft.m_91087_();
        // If creation returns null, computeIfAbsent stores nothing, so the next frame tries again
        // and the player is drawn normally meanwhile.
        Bat bat = MODELS.computeIfAbsent(p.m_20148_(), id -> EntityType.f_20549_.m_20615_(p.m_9236_()));
        if (bat == null) return;
        // A cached bat made for a different m_9236_() than the player's current one empties the
        // cache and skips this frame; the next frame rebuilds it.
        if (bat.m_9236_() != p.m_9236_()) { MODELS.clear(); return; }
        bat.m_27456_(false);
        // Copies a series of the player's values onto the bat before drawing, since the bat is
        // never ticked on its own.
        bat.f_19797_ = p.f_19797_;
        bat.m_146884_(p.m_20182_());
        bat.m_146922_(p.m_146908_());
        bat.f_19859_ = p.f_19859_;
        bat.m_146926_(p.m_146909_());
        // Cancelled only after every early return, so on any failure above the normal player model
        // is still drawn.
        e.setCanceled(true);
        var renderer = mc.m_91290_().m_114382_(bat);
        renderer.m_7392_(bat, p.m_146908_(), e.getPartialTick(), e.getPoseStack(), e.getMultiBufferSource(), e.getPackedLight());
    }

    private static void renderWolf(RenderPlayerEvent.Pre event) {
        Player p = event.getEntity();
        Werewolf wolf = WOLVES.computeIfAbsent(p.m_20148_(),
                id -> OrderContent.WOLVES.get("werewolf_tracker").get().m_20615_(p.m_9236_()));
        if (wolf == null) return;
        if (wolf.m_9236_() != p.m_9236_()) { WOLVES.clear(); return; }
        wolf.visualForm();
        var wd = wolf.getPersistentData();
        var pd = Vampirism.data(p);
        wd.m_128379_("hybridVisual", Vampirism.infected(p));
        wd.m_128405_("wolfAnim", pd.m_128451_("wolfAnim"));
        wd.m_128356_("wolfAnimAt", pd.m_128454_("wolfAnimAt"));
        // Edge detection: wolfLandAt is stamped only on the frame m_20096_() turns true while
        // wasGround was false; frames false, false, true, true stamp once, at the third. wasGround
        // lives on each player's own cached wolf.
        if (p.m_20096_() && !wd.m_128471_("wasGround")) {
            wd.m_128356_("wolfLandAt", p.m_9236_().m_46467_());
        }
        wd.m_128379_("wasGround", p.m_20096_());
        wolf.m_6853_(p.m_20096_());
        // feed the player's walk speed into the wolf's walk cycle once per tick
        if (wolf.f_19797_ != p.f_19797_) wolf.f_267362_.m_267566_(p.f_267362_.m_267731_(), 1.0F);
        // Assigned after the check above, so the walk cycle is fed on the first frame of each new
        // tick value rather than on every frame.
        wolf.f_19797_ = p.f_19797_;
        wolf.m_146884_(p.m_20182_());
        wolf.m_146922_(p.m_146908_());
        wolf.f_19859_ = p.f_19859_;
        wolf.f_20883_ = p.f_20883_;
        wolf.f_20884_ = p.f_20884_;
        wolf.f_20885_ = p.f_20885_;
        wolf.f_20886_ = p.f_20886_;
        wolf.m_146926_(p.m_146909_());
        event.setCanceled(true);
        Minecraft.m_91087_().m_91290_().m_114382_(wolf).m_7392_(
                wolf, p.m_146908_(), event.getPartialTick(), event.getPoseStack(),
                event.getMultiBufferSource(), event.getPackedLight());
    }

    @SubscribeEvent
    public static void hands(RenderHandEvent e) {
        LocalPlayer p = Minecraft.m_91087_().f_91074_;
        // With no local player nothing is cancelled.
        if (p != null && (BatForm.active(p) || WolfPack.form(p))) e.setCanceled(true);
    }

    @SubscribeEvent
    public static void logout(ClientPlayerNetworkEvent.LoggingOut e) {
        MODELS.clear();
        WOLVES.clear();
        OrderScreen.state = new CompoundTag();
    }
}
