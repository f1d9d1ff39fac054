/*
 * Builds and draws a two-tab panel for the pack, one tab for trials and one for skills. Every
 * label and every button's enabled state is read from the shared CompoundTag OrderScreen.state. A
 * click only sends an OrderNetwork.Intent carrying an op code, an index and npc to the server.
 * m_7856_ clears and re-adds all widgets, so switching tabs or setting dirty (picked up in
 * m_86600_) rebuilds them from the current tag, while m_88315_ redraws the text each frame.
 */
package com.melnetia.vampiredagger.client;

import com.melnetia.vampiredagger.BloodNetwork;
import com.melnetia.vampiredagger.InventoryPayment;
import com.melnetia.vampiredagger.OrderNetwork;
import com.melnetia.vampiredagger.WolfPack;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Items;

public final class PackScreen extends Screen {
    /**
     * npc is sent with every intent, and dirty requests one rebuild on the next m_86600_ call.
     */
    public int npc; public boolean dirty; private boolean skills;
    public PackScreen(int npc) {
        super(Component.m_237115_("pack.title"));
        this.npc = npc;
        // A negative npc opens on the skills tab; the tab buttons can still switch it afterwards.
        skills = npc < 0;
    }
    /**
     * op picks the server action as wired below (11 begin, 12 claim trial, 13 join, 14 leave, 15
     * spend a point), and id carries the trial or skill index, or 0.
     */
    private void send(int op, int id) {
        BloodNetwork.CHANNEL.sendToServer(new OrderNetwork.Intent(op, id, npc));
    }
    @Override public boolean m_7043_() { return false; }
    @Override protected void m_7856_() {
        // Removing every widget first is what lets the tab buttons and m_86600_ call m_7856_ again
        // without stacking duplicate buttons.
        m_169413_();
        CompoundTag state = OrderScreen.state;
        // The panel is 330 by 214 and centred, with top never above 6; on an 854 by 480 window
        // left is 262 and top is 130.
        int left = f_96543_ / 2 - 165;
        int top = Math.max(6, f_96544_ / 2 - 110);
        // The tab buttons only flip skills and rebuild, so changing tabs sends nothing to the
        // server.
        m_142416_(Button.m_253074_(Component.m_237115_("pack.trials"), button -> {
            skills = false; m_7856_();
        }).m_252987_(left + 8, top + 27, 110, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("pack.skills"), button -> {
            skills = true; m_7856_();
        }).m_252987_(left + 122, top + 27, 110, 20).m_253136_());
        if (skills) {
            for (int i = 0; i < 5; i++) {
                int id = i;
                Button spend = m_142416_(Button.m_253074_(Component.m_237113_("+"), button -> send(15, id))
                    .m_252987_(left + 284, top + 53 + i * 25, 36, 20).m_253136_());
                // A + button is enabled only for a pack member with at least one point and that
                // skill below rank 3; with 2 points and packSkill2 at 3, button 2 stays disabled.
                spend.f_93623_ = state.m_128471_("packMember") && state.m_128451_("packPoints") > 0 &&
                    state.m_128451_("packSkill" + i) < 3;
            }
        } else if (!state.m_128471_("packTrials")) {
            Button start = m_142416_(Button.m_253074_(Component.m_237115_("pack.begin"), button -> send(11, 0))
                .m_252987_(left + 10, top + 62, 310, 20).m_253136_());
            // Beginning the trials needs packContact and is blocked for an orderMember or an
            // infected player.
            start.f_93623_ = state.m_128471_("packContact") && !state.m_128471_("orderMember") && !state.m_128471_("infected");
        } else {
            for (int i = 0; i < 3; i++) {
                int id = i;
                // A finished trial shows order.done and is disabled; an open trial needs
                // packContact and sends op 12 with its index.
                Button trial = m_142416_(Button.m_253074_(Component.m_237115_(state.m_128471_("packTrial" + i)
                    ? "order.done" : "order.claim"), button -> send(12, id))
                    .m_252987_(left + 238, top + 62 + i * 30, 82, 20).m_253136_());
                trial.f_93623_ = state.m_128471_("packContact") && !state.m_128471_("packTrial" + i);
            }
        }
        boolean member = state.m_128471_("packMember");
        int complete = 0;
        // complete counts finished trials out of three, and joining needs at least two of them.
        for (int i = 0; i < 3; i++) if (state.m_128471_("packTrial" + i)) complete++;
        Button join = m_142416_(Button.m_253074_(Component.m_237115_(member ? "pack.leave" : "pack.join"),
                button -> send(state.m_128471_("packMember") ? 14 : 13, 0))
            .m_252987_(left + 8, top + 184, 220, 20).m_253136_());
        // && binds tighter than ||, so with packContact a member can always press leave, while a
        // non-member needs two trials and neither orderMember nor infected.
        join.f_93623_ = state.m_128471_("packContact") && (member || complete >= 2 &&
            !state.m_128471_("orderMember") && !state.m_128471_("infected"));
        m_142416_(Button.m_253074_(Component.m_237115_("gui.done"), button -> m_7379_())
            .m_252987_(left + 238, top + 184, 82, 20).m_253136_());
    }
    /**
     * dirty is cleared before the rebuild, so one set causes exactly one m_7856_ call.
     */
    @Override public void m_86600_() { if (dirty) { dirty = false; m_7856_(); } }
    @Override public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        int left = f_96543_ / 2 - 165, top = Math.max(6, f_96544_ / 2 - 110);
        CompoundTag state = OrderScreen.state;
        // The backdrop, the panel and a 3-pixel top bar are filled before any text, and
        // super.m_88315_ at the end draws the buttons over them.
        graphics.m_280509_(0, 0, f_96543_, f_96544_, -1610612736);
        graphics.m_280509_(left, top, left + 330, top + 214, -15065058);
        graphics.m_280509_(left, top, left + 330, top + 3, -5792132);
        graphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, top + 10, 14736067);
        if (skills) {
            for (int i = 0; i < 5; i++) {
                // Infected players get the hybrid keys for the same five WolfPack.POWERS, so names
                // and descriptions change but ranks and spending do not.
                graphics.m_280430_(f_96547_, Component.m_237115_((state.m_128471_("infected") ? "power.hybrid." : "power.pack.") +
                    WolfPack.POWERS[i]), left + 10, top + 56 + i * 25, 14736067);
                graphics.m_280430_(f_96547_, Component.m_237115_((state.m_128471_("infected") ? "skill.hybrid." : "skill.pack.") +
                    WolfPack.POWERS[i]), left + 10, top + 67 + i * 25, 10136736);
                graphics.m_280488_(f_96547_, state.m_128451_("packSkill" + i) + "/3", left + 253, top + 58 + i * 25, 13682058);
            }
            graphics.m_280430_(f_96547_, Component.m_237110_("order.points", state.m_128451_("packPoints")),
                left + 10, top + 174, 12893601);
            // Pack XP is shown against a fixed 60.
            graphics.m_280430_(f_96547_, Component.m_237110_("pack.xp", state.m_128451_("packXp"), 60),
                left + 184, top + 174, 12893601);
        } else if (state.m_128471_("packTrials")) {
            for (int i = 0; i < 3; i++) {
                graphics.m_280430_(f_96547_, Component.m_237115_("pack.trial." + i), left + 10, top + 66 + i * 30, 14736067);
                // Trial 0 counts that item in the player's inventory live each frame, trial 1 uses
                // the packHunts counter and trial 2 the packDenFound flag; counts are capped for
                // display, so 5 hunts read 3/3.
                String progress = i == 0 ? Math.min(3, InventoryPayment.count(f_96541_.f_91074_, Items.f_42579_)) + "/3"
                        : i == 1 ? Math.min(3, state.m_128451_("packHunts")) + "/3"
                        : state.m_128471_("packDenFound") ? "1/1" : "0/1";
                graphics.m_280488_(f_96547_, progress, left + 10, top + 78 + i * 30, 10136736);
            }
            graphics.m_280554_(f_96547_, Component.m_237115_("pack.requirements"), left + 10, top + 158, 300, 12038809);
        } else {
            // Before the trials begin, only the intro text and the begin button appear.
            graphics.m_280554_(f_96547_, Component.m_237115_("pack.intro"), left + 10, top + 94, 300, 12038809);
        }
        super.m_88315_(graphics, mouseX, mouseY, delta);
    }
}
