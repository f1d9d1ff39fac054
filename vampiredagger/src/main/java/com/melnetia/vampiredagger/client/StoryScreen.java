/*
 * Shows a three-stage story panel built from the NBT snapshot in OrderScreen.state, with one claim
 * button per stage that sends OrderNetwork.Intent(17, stage, npc) to the server. m_7856_ lays out
 * the buttons and m_88315_ draws the matching titles and goals at the same origin. Setting dirty
 * makes the next m_86600_ call rebuild the buttons once.
 */
package com.melnetia.vampiredagger.client;

import com.melnetia.vampiredagger.BloodNetwork;
import com.melnetia.vampiredagger.OrderNetwork;
import com.melnetia.vampiredagger.OrderStory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;

public final class StoryScreen extends Screen {
    public int npc;
    /**
     * When true, the next m_86600_ clears it and re-runs m_7856_ so button states follow the
     * current OrderScreen.state; nothing in this class sets it to true.
     */
    public boolean dirty;
    public StoryScreen(int npc) { super(Component.m_237115_("story.title")); this.npc = npc; }
    @Override
    public boolean m_7043_() {
        return false;
    }
    @Override
    protected void m_7856_() {
        m_169413_();
        // Panel is 340 wide and centred; y is clamped to at least 6, e.g. height 200 gives 100 -
        // 112 = -12, which becomes 6.
        int x = f_96543_ / 2 - 170, y = Math.max(6, f_96544_ / 2 - 112);
        CompoundTag data = OrderScreen.state;
        for (int i = 0; i < 3; i++) {
            // Copy of i captured by the lambda, so each button sends its own stage index.
            int id = i;
            boolean ready = data.m_128451_("orderStoryStage") == i;
            // With orderStoryStage 1, row 0 is done, row 1 is ready, and row 2 is neither, so it
            // shows the claim label but stays disabled.
            boolean done = data.m_128451_("orderStoryStage") > i;
            Button b = m_142416_(Button.m_253074_(Component.m_237115_(done ? "order.done" : "order.claim"),
                    button -> BloodNetwork.CHANNEL.sendToServer(new OrderNetwork.Intent(17, id, npc)))
                    .m_252987_(x + 246, y + 57 + i * 42, 84, 20).m_253136_());
            // Enabled only for the current stage, and only when both generalContact and that
            // stage's OrderStory.FLAGS entry are set.
            b.f_93623_ = data.m_128471_("generalContact") && ready && data.m_128471_(OrderStory.FLAGS[i]);
        }
        m_142416_(Button.m_253074_(Component.m_237115_("gui.done"), button -> m_7379_())
                .m_252987_(f_96543_ / 2 - 50, y + 190, 100, 20).m_253136_());
    }
    @Override
    public void m_86600_() {
        if (dirty) { dirty = false; m_7856_(); }
    }
    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Same origin as m_7856_, so each row's title (y + 53) and goal sit beside its button (y +
        // 57) with rows 42 pixels apart.
        int x = f_96543_ / 2 - 170, y = Math.max(6, f_96544_ / 2 - 112);
        g.m_280509_(0, 0, f_96543_, f_96544_, 0xA0000000);
        g.m_280509_(x, y, x + 340, y + 220, 0xFF1B1C20);
        g.m_280509_(x, y, x + 340, y + 3, 0xFFB9AD83);
        g.m_280653_(f_96547_, f_96539_, f_96543_ / 2, y + 12, 0xE0DAC3);
        g.m_280653_(f_96547_, Component.m_237115_("story.intro"), f_96543_ / 2, y + 31, 0xA98A8F);
        for (int i = 0; i < 3; i++) {
            g.m_280430_(f_96547_, Component.m_237115_("story." + i + ".title"), x + 10, y + 53 + i * 42, 0xE0DAC3);
            g.m_280554_(f_96547_, Component.m_237115_("story." + i + ".goal"), x + 10, y + 65 + i * 42, 225, 0xA98A8F);
        }
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }
}
