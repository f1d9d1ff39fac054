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

/**
 * Registers the static handlers below on the Forge event bus, and only on the client.
 */
@Mod.EventBusSubscriber(modid = "vampiredagger", value = Dist.CLIENT)
public final class OrderScreen extends Screen {
    /**
     * Client copy of the server's order state. apply replaces it as a whole, so keys missing from
     * a snapshot read as 0 or false.
     */
    public static CompoundTag state = new CompoundTag();
    private int npc;
    private int tab;
    private boolean dirty;

    public OrderScreen(int npc) {
        super(Component.translatable("order.journal"));
        this.npc = npc;
    }

    /**
     * Takes in a server snapshot, then either opens the chosen window or marks the open window for
     * a rebuild.
     */
    public static void apply(OrderNetwork.Snapshot snapshot) {
        // Read before the state is replaced, so these flags can be carried over.
        boolean general = state.getBoolean("generalContact"), pack = state.getBoolean("packContact");
        state = snapshot.state();
        Minecraft mc = Minecraft.getInstance();
        // A snapshot with no NPC keeps the previous contact flags while a window tied to an NPC is
        // open, so its buttons stay enabled.
        if (snapshot.npc() < 0) {
            if (mc.screen instanceof StoryScreen s && s.npc >= 0) state.putBoolean("generalContact", general);
            if (mc.screen instanceof OrderScreen s && s.npc >= 0) state.putBoolean("generalContact", general);
            if (mc.screen instanceof PackScreen s && s.npc >= 0) state.putBoolean("packContact", pack);
        }
        // storyWindow wins over packWindow, and the order journal is the fallback. With no open
        // flag, the open window only retargets its NPC, and only if the snapshot's NPC is 0 or
        // more.
        if (snapshot.open()) {
            if (state.getBoolean("storyWindow")) mc.setScreen(new StoryScreen(snapshot.npc()));
            else if (state.getBoolean("packWindow")) mc.setScreen(new PackScreen(snapshot.npc()));
            else mc.setScreen(new OrderScreen(snapshot.npc()));
        }
        else if (mc.screen instanceof OrderScreen s) { s.dirty = true; if (snapshot.npc() >= 0) s.npc = snapshot.npc(); }
        else if (mc.screen instanceof StoryScreen s) { s.dirty = true; if (snapshot.npc() >= 0) s.npc = snapshot.npc(); }
        else if (mc.screen instanceof PackScreen s) { s.dirty = true; if (snapshot.npc() >= 0) s.npc = snapshot.npc(); }
    }

    @SubscribeEvent
    public static void inventory(ScreenEvent.Init.Post event) {
        if (!(event.getScreen() instanceof InventoryScreen screen)) return;
        // 176x166 is the vanilla inventory panel size. The button sits just below it, and y is
        // kept at least 22 above the bottom edge.
        int x = (screen.width - 176) / 2, y = (screen.height - 166) / 2;
        // Opening from the inventory sends NPC -1. The op is 10 when SkillScreen.state reports
        // side 3, otherwise 0.
        event.addListener(Button.builder(Component.translatable("order.journal"), button ->
                BloodNetwork.CHANNEL.sendToServer(new OrderNetwork.Intent(SkillScreen.state != null && SkillScreen.state.side() == 3 ? 10 : 0, 0, -1))).bounds(x, Math.min(screen.height - 22, y + 168), 110, 20).build());
    }

    @SubscribeEvent
    public static void hud(RenderGuiOverlayEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // Drawn once per frame, after the hotbar, and only when no screen is open.
        if (mc.player == null || mc.screen != null || !event.getOverlay().id().equals(VanillaGuiOverlay.HOTBAR.id())) return;
        int id = state.getInt("trackedQuest");
        // The tracked id must be 0..4 to index QUESTS and GOALS. A missing key reads 0, so quest 0
        // shows once it is accepted.
        if (id < 0 || id >= 5) return;
        String q = SilverOrder.QUESTS[id];
        if (!state.getBoolean("questAccepted_" + q)) return;
        int n = state.getInt("questProgress_" + q);
        // Quests 2 and 3 count items in the inventory live instead of using stored progress.
        if (id == 2 || id == 3) n = InventoryPayment.count(mc.player, Expedition.get(id == 2 ? "garlic" : "silver_ingot"));
        event.getGuiGraphics().drawString(mc.font, Component.translatable("order.quest." + q), 8, 8, 0xe2dccb);
        // Progress is capped at the goal, e.g. 7 garlic against a goal of 5 shows 5/5.
        event.getGuiGraphics().drawString(mc.font, Component.translatable("order.progress", Math.min(n, SilverOrder.GOALS[id]), SilverOrder.GOALS[id]), 8, 20, 0xb7b299);
    }

    /**
     * Every intent carries the NPC this screen was opened for, or -1 if there is none.
     */
    private void send(int op, int id) { BloodNetwork.CHANNEL.sendToServer(new OrderNetwork.Intent(op, id, npc)); }

    /**
     * Does not pause a singleplayer game.
     */
    @Override public boolean isPauseScreen() { return false; }

    @Override
    protected void init() {
        // init runs again on tab switches and rebuilds. Clearing first stops buttons from stacking
        // up.
        clearWidgets();
        // The panel is 340 wide and centred, with its top kept at least 6 from the edge. This must
        // match render.
        int x = width / 2 - 170, y = Math.max(6, height / 2 - 115);
        addRenderableWidget(Button.builder(Component.translatable("order.quests"), b -> { tab = 0; init(); }).bounds(x + 8, y + 27, 108, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("order.skills"), b -> { tab = 1; init(); }).bounds(x + 120, y + 27, 108, 20).build());
        Button story = addRenderableWidget(Button.builder(Component.translatable("story.button"), b -> send(16, 0))
                .bounds(x + 232, y + 27, 100, 20).build());
        // Story needs an NPC, general contact and membership.
        story.active = npc >= 0 && state.getBoolean("generalContact") && state.getBoolean("orderMember");
        if (tab == 0) {
            // Assumes QUESTS and GOALS hold at least five entries.
            for (int i = 0; i < 5; i++) {
                int id = i;
                String q = SilverOrder.QUESTS[i];
                boolean accepted = state.getBoolean("questAccepted_" + q), done = state.getBoolean("questDone_" + q);
                int yy = y + 53 + i * 26;
                // With an NPC, the button accepts, claims or repeats a quest. Without one, it can
                // only track the quest.
                if (npc >= 0) {
                    Button button = addRenderableWidget(Button.builder(Component.translatable(accepted ? "order.claim"
                            : done && state.getBoolean("orderMember") ? "order.repeat" : done ? "order.done" : "order.accept"),
                            b -> send(accepted ? 2 : 1, id)).bounds(x + 249, yy, 82, 20).build());
                    // Members may repeat a finished quest once the stored game time has passed
                    button.active = accepted || !done || state.getBoolean("orderMember") && minecraft.level != null
                            && minecraft.level.getGameTime() >= state.getLong("questRepeat_" + q);
                } else addRenderableWidget(Button.builder(Component.translatable("order.track"), b -> send(7, id))
                        .bounds(x + 249, yy, 82, 20).build());
            }
            // The click handler reads membership again when clicked: op 9 leaves, op 3 joins.
            Button join = addRenderableWidget(Button.builder(Component.translatable(state.getBoolean("orderMember") ? "order.leave" : "order.join"),
                    b -> send(state.getBoolean("orderMember") ? 9 : 3, 0)).bounds(x + 8, y + 190, 225, 20).build());
            // Joining needs at least 3 finished quests. Leaving only needs an NPC and contact.
            join.active = npc >= 0 && state.getBoolean("generalContact") && (state.getBoolean("orderMember") || completeCount() >= 3);
        } else {
            for (int i = 0; i < 5; i++) {
                int id = i;
                Button button = addRenderableWidget(Button.builder(Component.literal("+"), b -> send(4, id))
                        .bounds(x + 296, y + 53 + i * 26, 35, 20).build());
                // Each skill caps at level 3 and costs points that must be above 0.
                button.active = npc >= 0 && state.getBoolean("orderMember") && state.getInt("orderPoints") > 0 && state.getInt("orderSkill" + i) < 3;
            }
        }
        addRenderableWidget(Button.builder(Component.translatable("gui.done"), b -> onClose())
                .bounds(x + 240, y + 190, 91, 20).build());
    }

    /**
     * Counts over every entry in QUESTS, not just the five shown.
     */
    private int completeCount() {
        int n = 0;
        for (String q : SilverOrder.QUESTS) if (state.getBoolean("questDone_" + q)) n++;
        return n;
    }

    /**
     * Rebuilds at most once per tick, whatever the number of snapshots, and keeps the current tab.
     */
    @Override public void tick() { if (dirty) { dirty = false; init(); } }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Same geometry as init, so the text lines up with the buttons.
        int x = width / 2 - 170, y = Math.max(6, height / 2 - 115);
        g.fill(0, 0, width, height, 0xa0000000);
        g.fill(x, y, x + 340, y + 218, 0xff1b1c20);
        g.fill(x, y, x + 340, y + 3, 0xffb8ad85);
        g.drawCenteredString(font, title, width / 2, y + 10, 0xf0e5c8);
        for (int i = 0; i < 5; i++) {
            int yy = y + 57 + i * 26;
            if (tab == 0) {
                String q = SilverOrder.QUESTS[i];
                int progress = state.getInt("questProgress_" + q);
                // Same live inventory count as the HUD.
                if (minecraft.player != null && (i == 2 || i == 3))
                    progress = InventoryPayment.count(minecraft.player, Expedition.get(i == 2 ? "garlic" : "silver_ingot"));
                g.drawString(font, Component.translatable("order.quest." + q), x + 10, yy, 0xe2dccb);
                g.drawString(font, Component.translatable("order.progress", Math.min(SilverOrder.GOALS[i], progress), SilverOrder.GOALS[i]), x + 10, yy + 11, 0xa5a28f);
            } else {
                g.drawString(font, Component.translatable("power.order." + SilverOrder.POWERS[i]), x + 10, yy, 0xe2dccb);
                g.drawString(font, Component.translatable("skill.order." + SilverOrder.POWERS[i]), x + 10, yy + 11, 0xa5a28f);
                g.drawString(font, state.getInt("orderSkill" + i) + "/3", x + 267, yy + 4, 0xd3b86e);
            }
        }
        // The 3 matches the join threshold in init.
        g.drawString(font, tab == 0 ? Component.translatable("order.standing", completeCount(), 3)
                : Component.translatable("order.points", state.getInt("orderPoints")), x + 10, y + 180, 0xc9bd95);
        // Called last so the widgets draw over the panel fills.
        super.render(g, mouseX, mouseY, partialTick);
    }
}
