/*
 * Client journal screen for the order, drawn entirely from the shared tag in state, which apply
 * replaces whenever the server sends a snapshot. apply either opens one of three screens or marks
 * the open one dirty so its next tick rebuilds its widgets. The inventory hook adds a button that
 * requests the journal, and the HUD hook shows the tracked quest while no screen is open. Every
 * button sends an Intent carrying an operation number, a quest or skill index, and the screen's
 * npc id.
 */
package com.melnetia.vampiredagger.client;

import com.melnetia.vampiredagger.BloodNetwork;
import com.melnetia.vampiredagger.Expedition;
import com.melnetia.vampiredagger.InventoryPayment;
import com.melnetia.vampiredagger.OrderNetwork;
import com.melnetia.vampiredagger.SilverOrder;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vampiredagger", value = Dist.CLIENT)
public final class OrderScreen extends Screen {
    /**
     * Shared by all instances and by the static hooks; apply swaps in a whole new tag, so code
     * must read this field again rather than keep an older reference.
     */
    public static CompoundTag state = new CompoundTag();
    /**
     * Negative means no NPC: the NPC-only buttons are disabled and the quest rows offer track
     * buttons instead.
     */
    private int npc;
    private int tab;
    /**
     * Set by apply when a snapshot reaches an already open screen; cleared on the next tick, which
     * rebuilds the widgets.
     */
    private boolean dirty;

    public OrderScreen(int npc) {
        super(Component.m_237115_("order.journal"));
        this.npc = npc;
    }

    public static void apply(OrderNetwork.Snapshot snapshot) {
        // Contact flags are read from the old tag before it is replaced, so they can be carried
        // over below.
        boolean general = state.m_128471_("generalContact"), pack = state.m_128471_("packContact");
        state = snapshot.state();
        Minecraft mc = Minecraft.m_91087_();
        // A snapshot with no NPC must not strip contact from a screen opened at an NPC: with
        // generalContact true before, a snapshot of npc -1 carrying false, and an OrderScreen with
        // npc 4 open, the flag stays true.
        if (snapshot.npc() < 0) {
            if (mc.f_91080_ instanceof StoryScreen s && s.npc >= 0) state.m_128379_("generalContact", general);
            if (mc.f_91080_ instanceof OrderScreen s && s.npc >= 0) state.m_128379_("generalContact", general);
            if (mc.f_91080_ instanceof PackScreen s && s.npc >= 0) state.m_128379_("packContact", pack);
        }
        // storyWindow wins over packWindow, and the journal is the fallback; otherwise the open
        // screen adopts the snapshot npc only when it is non-negative, so a refresh with no NPC
        // keeps it tied to its NPC.
        if (snapshot.open()) {
            if (state.m_128471_("storyWindow")) mc.m_91152_(new StoryScreen(snapshot.npc()));
            else if (state.m_128471_("packWindow")) mc.m_91152_(new PackScreen(snapshot.npc()));
            else mc.m_91152_(new OrderScreen(snapshot.npc()));
        }
        else if (mc.f_91080_ instanceof OrderScreen s) { s.dirty = true; if (snapshot.npc() >= 0) s.npc = snapshot.npc(); }
        else if (mc.f_91080_ instanceof StoryScreen s) { s.dirty = true; if (snapshot.npc() >= 0) s.npc = snapshot.npc(); }
        else if (mc.f_91080_ instanceof PackScreen s) { s.dirty = true; if (snapshot.npc() >= 0) s.npc = snapshot.npc(); }
    }

    @SubscribeEvent
    public static void inventory(ScreenEvent.Init.Post event) {
        // Places the button under the 176x166 inventory panel, at most 22 pixels above the bottom
        // edge: height 240 gives y 37 and row 205, while height 180 gives 175 clamped to 158.
        if (!(event.getScreen() instanceof InventoryScreen screen)) return;
        int x = (screen.f_96543_ - 176) / 2, y = (screen.f_96544_ - 166) / 2;
        event.addListener(Button.m_253074_(Component.m_237115_("order.journal"), button ->
                BloodNetwork.CHANNEL.sendToServer(new OrderNetwork.Intent(SkillScreen.state != null && SkillScreen.state.side() == 3 ? 10 : 0, 0, -1))).m_252987_(x, Math.min(screen.f_96544_ - 22, y + 168), 110, 20).m_253136_());
    }

    @SubscribeEvent
    public static void hud(RenderGuiOverlayEvent.Post event) {
        Minecraft mc = Minecraft.m_91087_();
        // Runs only after the hotbar overlay and with no screen open, so the text is drawn once
        // per frame and not over menus.
        if (mc.f_91074_ == null || mc.f_91080_ != null || !event.getOverlay().id().equals(VanillaGuiOverlay.HOTBAR.id())) return;
        int id = state.m_128451_("trackedQuest");
        // Any tracked index outside the five quests shows nothing.
        if (id < 0 || id >= 5) return;
        String q = SilverOrder.QUESTS[id];
        if (!state.m_128471_("questAccepted_" + q)) return;
        int n = state.m_128451_("questProgress_" + q);
        // Quests 2 and 3 show the live inventory count of garlic or silver_ingot instead of the
        // stored progress; the count is then capped at the goal.
        if (id == 2 || id == 3) n = InventoryPayment.count(mc.f_91074_, Expedition.get(id == 2 ? "garlic" : "silver_ingot"));
        event.getGuiGraphics().m_280430_(mc.f_91062_, Component.m_237115_("order.quest." + q), 8, 8, 0xe2dccb);
        event.getGuiGraphics().m_280430_(mc.f_91062_, Component.m_237110_("order.progress", Math.min(n, SilverOrder.GOALS[id]), SilverOrder.GOALS[id]), 8, 20, 0xb7b299);
    }

    /**
     * Uses the current npc, which apply may have changed since the widget was built.
     */
    private void send(int op, int id) { BloodNetwork.CHANNEL.sendToServer(new OrderNetwork.Intent(op, id, npc)); }

    @Override public boolean m_7043_() { return false; }

    @Override
    protected void m_7856_() {
        // Widgets are cleared first, so the tab buttons and the tick rebuild can call this again
        // without duplicating buttons.
        m_169413_();
        // The 340-wide panel is centred with its top kept at least 6 pixels down: width 480 and
        // height 270 give x 70 and y 20.
        int x = f_96543_ / 2 - 170, y = Math.max(6, f_96544_ / 2 - 115);
        m_142416_(Button.m_253074_(Component.m_237115_("order.quests"), b -> { tab = 0; m_7856_(); }).m_252987_(x + 8, y + 27, 108, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("order.skills"), b -> { tab = 1; m_7856_(); }).m_252987_(x + 120, y + 27, 108, 20).m_253136_());
        Button story = m_142416_(Button.m_253074_(Component.m_237115_("story.button"), b -> send(16, 0))
                .m_252987_(x + 232, y + 27, 100, 20).m_253136_());
        story.f_93623_ = npc >= 0 && state.m_128471_("generalContact") && state.m_128471_("orderMember");
        if (tab == 0) {
            for (int i = 0; i < 5; i++) {
                int id = i;
                String q = SilverOrder.QUESTS[i];
                boolean accepted = state.m_128471_("questAccepted_" + q), done = state.m_128471_("questDone_" + q);
                int yy = y + 53 + i * 26;
                if (npc >= 0) {
                    // Accepted quests show claim and send op 2; every other state sends op 1,
                    // labelled repeat for members, done for others, or accept when not yet
                    // finished.
                    Button button = m_142416_(Button.m_253074_(Component.m_237115_(accepted ? "order.claim"
                            : done && state.m_128471_("orderMember") ? "order.repeat" : done ? "order.done" : "order.accept"),
                            b -> send(accepted ? 2 : 1, id)).m_252987_(x + 249, yy, 82, 20).m_253136_());
                    // Members may repeat a finished quest once the stored game time has passed
                    button.f_93623_ = accepted || !done || state.m_128471_("orderMember") && f_96541_.f_91073_ != null
                            && f_96541_.f_91073_.m_46467_() >= state.m_128454_("questRepeat_" + q);
                } else m_142416_(Button.m_253074_(Component.m_237115_("order.track"), b -> send(7, id))
                        .m_252987_(x + 249, yy, 82, 20).m_253136_());
            }
            Button join = m_142416_(Button.m_253074_(Component.m_237115_(state.m_128471_("orderMember") ? "order.leave" : "order.join"),
                    b -> send(state.m_128471_("orderMember") ? 9 : 3, 0)).m_252987_(x + 8, y + 190, 225, 20).m_253136_());
            // Leaving is always possible for members at an NPC with contact; joining also needs at
            // least three quests done. The op, 9 or 3, is chosen from state at click time.
            join.f_93623_ = npc >= 0 && state.m_128471_("generalContact") && (state.m_128471_("orderMember") || completeCount() >= 3);
        } else {
            for (int i = 0; i < 5; i++) {
                int id = i;
                Button button = m_142416_(Button.m_253074_(Component.m_237113_("+"), b -> send(4, id))
                        .m_252987_(x + 296, y + 53 + i * 26, 35, 20).m_253136_());
                // Op 4 raises skill i, enabled only while points remain and the level is below the
                // cap of 3 shown in render.
                button.f_93623_ = npc >= 0 && state.m_128471_("orderMember") && state.m_128451_("orderPoints") > 0 && state.m_128451_("orderSkill" + i) < 3;
            }
        }
        m_142416_(Button.m_253074_(Component.m_237115_("gui.done"), b -> m_7379_())
                .m_252987_(x + 240, y + 190, 91, 20).m_253136_());
    }

    /**
     * Counts the quests whose done flag is set; used both for the joining threshold and for the
     * standing line.
     */
    private int completeCount() {
        int n = 0;
        for (String q : SilverOrder.QUESTS) if (state.m_128471_("questDone_" + q)) n++;
        return n;
    }

    /**
     * Rebuilds during the tick instead of inside apply, and at most once per tick however many
     * snapshots arrived.
     */
    @Override public void m_86600_() { if (dirty) { dirty = false; m_7856_(); } }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Same origin as in init, so the text rows here line up with the buttons placed there.
        int x = f_96543_ / 2 - 170, y = Math.max(6, f_96544_ / 2 - 115);
        g.m_280509_(0, 0, f_96543_, f_96544_, 0xa0000000);
        g.m_280509_(x, y, x + 340, y + 218, 0xff1b1c20);
        g.m_280509_(x, y, x + 340, y + 3, 0xffb8ad85);
        g.m_280653_(f_96547_, f_96539_, f_96543_ / 2, y + 10, 0xf0e5c8);
        for (int i = 0; i < 5; i++) {
            // Rows start 4 pixels below their buttons so the two text lines sit beside each
            // 20-pixel button.
            int yy = y + 57 + i * 26;
            if (tab == 0) {
                String q = SilverOrder.QUESTS[i];
                int progress = state.m_128451_("questProgress_" + q);
                if (f_96541_.f_91074_ != null && (i == 2 || i == 3))
                    progress = InventoryPayment.count(f_96541_.f_91074_, Expedition.get(i == 2 ? "garlic" : "silver_ingot"));
                g.m_280430_(f_96547_, Component.m_237115_("order.quest." + q), x + 10, yy, 0xe2dccb);
                g.m_280430_(f_96547_, Component.m_237110_("order.progress", Math.min(SilverOrder.GOALS[i], progress), SilverOrder.GOALS[i]), x + 10, yy + 11, 0xa5a28f);
            } else {
                g.m_280430_(f_96547_, Component.m_237115_("power.order." + SilverOrder.POWERS[i]), x + 10, yy, 0xe2dccb);
                g.m_280430_(f_96547_, Component.m_237115_("skill.order." + SilverOrder.POWERS[i]), x + 10, yy + 11, 0xa5a28f);
                g.m_280488_(f_96547_, state.m_128451_("orderSkill" + i) + "/3", x + 267, yy + 4, 0xd3b86e);
            }
        }
        g.m_280430_(f_96547_, tab == 0 ? Component.m_237110_("order.standing", completeCount(), 3)
                : Component.m_237110_("order.points", state.m_128451_("orderPoints")), x + 10, y + 180, 0xc9bd95);
        // Called last so the widgets are drawn over the panel.
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }
}
