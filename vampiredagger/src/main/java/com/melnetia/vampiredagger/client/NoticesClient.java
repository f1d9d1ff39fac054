/*
 * Client side of the notice system. receive files each message either as a speech entry keyed by
 * its actor or into the Notices.Inbox. tick advances a local clock and drops expired speech, and
 * the render handlers draw the inbox's current card, a fallback speech card and speech text above
 * mobs. All state is static and tied to one level: world, called from receive and tick, wipes the
 * inbox, speech and clock whenever the client level object changes.
 */
package com.melnetia.vampiredagger.client;

import com.melnetia.vampiredagger.Notices;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** On-screen notice cards plus brief speech text above mobs. */
@Mod.EventBusSubscriber(modid = "vampiredagger", value = Dist.CLIENT)
public final class NoticesClient {
    private static final Notices.Inbox inbox = new Notices.Inbox();
    /**
     * Insertion order matters, because the oldest entry is evicted first and the last entry is the
     * one shown as a card.
     */
    private static final LinkedHashMap<UUID, Speech> speech = new LinkedHashMap<>();
    /**
     * Kept only for an identity comparison against the current client level.
     */
    private static Object level;
    private static int clock;

    /**
     * expires is an absolute clock value, not a duration.
     */
    private record Speech(Notices.Message message, int expires) {}

    private static void world() {
        ClientLevel now = Minecraft.m_91087_().f_91073_;
        if (now != level) {
            inbox.clear();
            speech.clear();
            clock = 0;
            level = now;
        }
    }

    public static void receive(Notices.Message message) {
        world();
        Minecraft minecraft = Minecraft.m_91087_();
        // Messages for another dimension are dropped, and so is every message while there is no
        // level.
        if (minecraft.f_91073_ == null
                || !minecraft.f_91073_.m_46472_().m_135782_().equals(message.dimension())) return;
        // Kind 2 is speech. The actor's old entry is removed so re-adding moves it to the newest
        // position, then the oldest entries are evicted until fewer than 8 remain, which caps the
        // map at 8.
        if (message.kind() == 2) {
            speech.remove(message.actor());
            while (speech.size() >= 8) speech.remove(speech.keySet().iterator().next());
            speech.put(message.actor(), new Speech(message, clock + message.duration()));
        } else inbox.offer(message);
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        world();
        Minecraft minecraft = Minecraft.m_91087_();
        // The clock stops while paused or without a level, so speech durations count only running
        // ticks.
        if (minecraft.f_91073_ == null || minecraft.m_91104_()) return;
        clock++;
        inbox.tick();
        // An entry whose expires equals clock is already removed, which matches the check in
        // bubble.
        speech.values().removeIf(value -> value.expires <= clock);
    }

    @SubscribeEvent
    public static void hud(RenderGuiEvent.Post event) {
        // When f_91080_ is null, cards are drawn on the HUD; otherwise screen draws them after the
        // screen has rendered.
        if (Minecraft.m_91087_().f_91080_ == null) cards(event.getGuiGraphics());
    }

    @SubscribeEvent
    public static void screen(ScreenEvent.Render.Post event) {
        cards(event.getGuiGraphics());
    }

    private static void cards(GuiGraphics graphics) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null || minecraft.f_91066_.f_92062_) return;
        Notices.Message current = inbox.current();
        // Kind 1 cards get their own accent colour, while the other inbox kinds share the speech
        // card's accent.
        if (current != null) card(graphics, current.title(), current.body(), true,
                current.kind() == 1 ? 0xb74750 : 0xb29a6d);
        // reduce keeps the last value, which is the most recently added speech.
        Speech nearby = speech.values().stream().reduce((a, b) -> b).orElse(null);
        // The newest speech also appears as a bottom card when f_91080_ is set or m_6815_ finds
        // nothing for its entity id, which are exactly the cases where bubble cannot draw it.
        if (nearby != null && (minecraft.f_91080_ != null
                || minecraft.f_91073_.m_6815_(nearby.message.entity()) == null)) {
            card(graphics, nearby.message.title(), nearby.message.body(), false, 0xb29a6d);
        }
    }

    public static void card(GuiGraphics graphics, Component title, Component body,
                            boolean top, int accent) {
        Minecraft minecraft = Minecraft.m_91087_();
        int screenWidth = minecraft.m_91268_().m_85445_();
        int screenHeight = minecraft.m_91268_().m_85446_();
        // Top cards take half the screen width bounded to 140..234 and bottom cards take 254, both
        // capped at the screen width minus 16, and nothing is drawn below 60. For example, a
        // screen width of 320 gives a 160-wide top card.
        int width = Math.min(screenWidth - 16, top ? Math.min(234, Math.max(140, screenWidth / 2)) : 254);
        if (width < 60) return;
        List<FormattedCharSequence> lines = minecraft.f_91062_.m_92923_(body, width - 20);
        // The body wraps to width - 20 and is cut to as many 10 px lines as fit in the screen
        // height minus 72, with at least one line; the card height is 30 plus 10 per visible line.
        int maxLines = Math.max(1, (screenHeight - 72) / 10);
        int visible = Math.min(lines.size(), maxLines);
        int height = 30 + visible * 10;
        // Top cards sit 8 px from the right edge at y 12. Bottom cards are centred 40 px above the
        // bottom edge and never go above y 12.
        int x = top ? screenWidth - width - 8 : (screenWidth - width) / 2;
        int y = top ? 12 : Math.max(12, screenHeight - height - 40);
        // Drawn back to front: offset shadow, body, accent strip along the top, then the bottom,
        // left and right border lines.
        graphics.m_280509_(x + 2, y + 2, x + width + 2, y + height + 2, 0x55000000);
        graphics.m_280509_(x, y, x + width, y + height, 0xee18131c);
        graphics.m_280509_(x, y, x + width, y + 2, 0xff000000 | accent);
        graphics.m_280509_(x, y + height - 1, x + width, y + height, 0xff55414b);
        graphics.m_280509_(x, y, x + 1, y + height, 0xff55414b);
        graphics.m_280509_(x + width - 1, y, x + width, y + height, 0xff55414b);
        graphics.m_280056_(minecraft.f_91062_, minecraft.f_91062_.m_92834_(title.getString(), width - 20),
                x + 10, y + 9, accent, false);
        for (int i = 0; i < visible; i++)
            graphics.m_280649_(minecraft.f_91062_, lines.get(i), x + 10, y + 25 + i * 10, 0xeee5db, false);
    }

    @SubscribeEvent
    public static void bubble(RenderLivingEvent.Post<?, ?> event) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null || minecraft.f_91066_.f_92062_
                || minecraft.f_91080_ != null) return;
        LivingEntity entity = event.getEntity();
        Speech value = speech.get(entity.m_20148_());
        // Drawn only for an unexpired entry whose recorded entity id matches m_19879_, with
        // m_20280_ to the player at most 1024 and m_20177_ false.
        if (value == null || value.expires <= clock
                || value.message.entity() != entity.m_19879_()
                || entity.m_20280_(minecraft.f_91074_) > 1024D || entity.m_20177_(minecraft.f_91074_)) return;
        PoseStack pose = event.getPoseStack();
        pose.m_85836_();
        // Lifts the text 0.55 above the entity's m_20206_ value and rotates it by the dispatcher's
        // m_253208_. The scale of 0.025 has x and y negated so the text is not mirrored or upside
        // down.
        pose.m_85837_(0D, entity.m_20206_() + 0.55D, 0D);
        pose.m_252781_(minecraft.m_91290_().m_253208_());
        pose.m_85841_(-0.025F, -0.025F, 0.025F);
        // Wraps at 190 units and shows at most 6 lines, stacked upward so the last line ends at
        // the anchor; each line is centred by offsetting half its width.
        List<FormattedCharSequence> lines = minecraft.f_91062_.m_92923_(value.message.body(), 190);
        int visible = Math.min(6, lines.size());
        int top = -visible * 10;
        for (int i = 0; i < visible; i++) {
            FormattedCharSequence line = lines.get(i);
            float left = -minecraft.f_91062_.m_92724_(line) / 2F;
            // 0xF000F0 is full-bright packed light, and 0xdd18131c fills the background behind
            // each line.
            minecraft.f_91062_.m_272191_(line, left, top + i * 10, 0xfff0e6d8, false,
                    pose.m_85850_().m_252922_(), event.getMultiBufferSource(),
                    Font.DisplayMode.NORMAL, 0xdd18131c, 0xF000F0);
        }
        // Pops the pose pushed before the translation, leaving the stack as the renderer passed it
        // in.
        pose.m_85849_();
    }
}
