/*
 * Changes how players are drawn on the client when they are in wolf form or bat form. The normal
 * player render is cancelled, and a cached Werewolf or Bat entity is drawn in its place after
 * being posed from the player's current state. The two maps hold one such entity per player UUID.
 * Each entity is created on first use, and a whole map is cleared when a cached entity's level no
 * longer matches the player's level, and again on logout. Wolf form is checked first, so a player
 * flagged for both forms is drawn as a wolf. A second handler hides first-person hands in either
 * form.
 */
package com.melnetia.vampiredagger.client;

import com.melnetia.vampiredagger.BatBody;
import com.melnetia.vampiredagger.BatForm;
import com.melnetia.vampiredagger.CreativeFactionBottle;
import com.melnetia.vampiredagger.OrderContent;
import com.melnetia.vampiredagger.Vampirism;
import com.melnetia.vampiredagger.Werewolf;
import com.melnetia.vampiredagger.WolfBody;
import com.melnetia.vampiredagger.WolfPack;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderer;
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

@Mod.EventBusSubscriber(modid = "vampiredagger", value = Dist.CLIENT)
public final class BatPresentation {
    /**
     * One entity per player UUID, built on demand. Entries are never removed one at a time, only
     * by clearing the whole map.
     */
    private static final Map<UUID, Werewolf> WOLVES = new HashMap<>();
    private static final Map<UUID, Bat> MODELS = new HashMap<>();
    /** Troca o jogador renderizado pelo modelo de lobo ou de morcego. */
    @SubscribeEvent
    public static void render(RenderPlayerEvent.Pre e) {
        // Wolf form returns early, so the bat check below only runs for players who are not in
        // wolf form.
        if (WolfPack.form(e.getEntity())) {
            renderWolf(e);
            return;
        }
        if (!BatForm.active(e.getEntity())) return;
        Player p = e.getEntity();
        Minecraft mc = Minecraft.m_91087_();
        // The bat is created in the player's current level the first time this player renders in
        // bat form. If the factory returns null, nothing is stored, the next frame tries again,
        // and this frame falls through to the normal player render.
        Bat bat = MODELS.computeIfAbsent(p.m_20148_(),
                id -> EntityType.f_20549_.m_20615_(p.m_9236_()));
        if (bat == null) return;
        // A cached bat whose level object differs from the player's is stale. Every player's bat
        // is dropped so each is rebuilt next frame, and this frame draws the plain player.
        if (bat.m_9236_() != p.m_9236_()) {
            MODELS.clear();
            return;
        }
        bat.m_27456_(false);
        bat.f_19797_ = p.f_19797_;
        bat.m_146884_(p.m_20182_());
        BatBody.copyRenderState(p, bat);
        // Cancelling hides the player model. The bat is then drawn with the player's yaw and the
        // event's partial tick, pose stack, buffers and light.
        e.setCanceled(true);
        EntityRenderer<? super Bat> renderer = mc.m_91290_().m_114382_(bat);
        renderer.m_7392_(bat, p.m_146908_(), e.getPartialTick(), e.getPoseStack(),
                e.getMultiBufferSource(), e.getPackedLight());
    }
    /**
     * Uses the same cache-and-stale-level pattern as the bat path. The werewolf comes from the
     * "werewolf_tracker" entry of OrderContent.WOLVES and is fed more per-frame state.
     */
    private static void renderWolf(RenderPlayerEvent.Pre event) {
        Player p = event.getEntity();
        Werewolf wolf = WOLVES.computeIfAbsent(p.m_20148_(),
                id -> OrderContent.WOLVES.get("werewolf_tracker").get().m_20615_(p.m_9236_()));
        if (wolf == null) return;
        if (wolf.m_9236_() != p.m_9236_()) {
            WOLVES.clear();
            return;
        }
        wolf.visualForm();
        // These flags mark the entity as a player's visual copy and record whether the player is
        // also infected.
        net.minecraft.nbt.CompoundTag wd = wolf.getPersistentData();
        wd.m_128379_("playerVisual", true);

        net.minecraft.nbt.CompoundTag pd = Vampirism.data(p);
        wd.m_128379_("hybridVisual", Vampirism.infected(p));
        wd.m_128405_("wolfAnim", pd.m_128451_("wolfAnim"));
        wd.m_128356_("wolfAnimAt", pd.m_128454_("wolfAnimAt"));
        // wasGround holds the previous frame's on-ground value, so wolfLandAt is stamped only on
        // the frame the player goes from airborne to grounded. For frames air, air, ground,
        // ground, it is stamped once, on the third.
        if (p.m_20096_() && !wd.m_128471_("wasGround")) {
            wd.m_128356_("wolfLandAt",
                    p.m_9236_().m_46467_());
        }
        wd.m_128379_("wasGround", p.m_20096_());
        wolf.m_6853_(p.m_20096_());

        // Avança a animação de passos do lobo só uma vez por tick do jogador.
        if (wolf.f_19797_ != p.f_19797_)
            wolf.f_267362_.m_267566_(
                    p.f_267362_.m_267731_(), 1.0F);
        // This is written after the check above, so later frames within the same player tick skip
        // the walk-animation step.
        wolf.f_19797_ = p.f_19797_;
        wolf.m_146884_(p.m_20182_());
        wolf.m_146922_(p.m_146908_());
        // These fields are copied one by one from the player so the wolf's pose matches this
        // frame.
        wolf.f_19859_ = p.f_19859_;
        wolf.f_20883_ = p.f_20883_;
        wolf.f_20884_ = p.f_20884_;
        wolf.f_20885_ = p.f_20885_;

        wolf.f_20886_ = p.f_20886_;

        WolfBody.copyRenderState(p, wolf);
        event.setCanceled(true);
        Minecraft.m_91087_().m_91290_().m_114382_(wolf)
                .m_7392_(wolf, p.m_146908_(), event.getPartialTick(), event.getPoseStack(),
                        event.getMultiBufferSource(),
                        event.getPackedLight());
    }

    /** Esconde as mãos nas formas de morcego e lobo, salvo ao usar um item permitido. */
    @SubscribeEvent
    public static void hands(RenderHandEvent e) {
        // With && binding tighter than ||, hands are hidden in either form unless p.m_6117_() is
        // true and the stack is allowed by CreativeFactionBottle or counts as Vampirism beast
        // food.
        net.minecraft.client.player.LocalPlayer p = Minecraft.m_91087_().f_91074_;
        if (p == null) return;
        if (!CreativeFactionBottle.allowed(p, e.getItemStack()) &&
                !Vampirism.beastFood(p, e.getItemStack()) || !p.m_6117_()) {
            if (BatForm.active(p) || WolfPack.form(p)) e.setCanceled(true);
        }
    }
    @SubscribeEvent
    public static void logout(ClientPlayerNetworkEvent.LoggingOut e) {
        // Both caches hold entities tied to the old client level, so they are emptied when
        // leaving.
        MODELS.clear();
        WOLVES.clear();
        OrderScreen.state = new net.minecraft.nbt.CompoundTag(); // ordens não vazam entre sessões
    }
}
