/*
 * Draws a 330 by 214 panel for one npc id with two views, trials and skills. All its buttons and
 * text come from the shared CompoundTag OrderScreen.state. Each button only sends an
 * OrderNetwork.Intent over BloodNetwork.CHANNEL, made of an op code, a value and npc; the screen
 * never writes to the tag. m_7856_ rebuilds every button from the tag. m_86600_ repeats that
 * rebuild once each time dirty is set, so labels and enabled states follow the latest state.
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
     * Sent with every intent; it is read at click time, so a change while the screen is open
     * affects later clicks.
     */
    public int npc;
    /**
     * Requests a rebuild that the next tick consumes, so several sets between two ticks cause only
     * one rebuild.
     */
    public boolean dirty;
    /**
     * False shows the trials view and true shows the skills view; m_7856_ and m_88315_ both branch
     * on it, so it changes only together with a rebuild, as in the two tab buttons.
     */
    private boolean skills;

    public PackScreen(int npc) {
        super(Component.m_237115_("pack.title"));
        this.npc = npc;
    }

    private void send(int op, int value) {
        BloodNetwork.CHANNEL.sendToServer(new OrderNetwork.Intent(op, value, npc));
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    protected void m_7856_() {
        // Existing widgets are removed first because the tab buttons call this method again;
        // otherwise every switch would stack another set of buttons.
        m_169413_();
        CompoundTag s = OrderScreen.state;
        int left = f_96543_ / 2 - 165;
        // Centres the panel but keeps its top at least 6 pixels down; a window 200 high gives 100
        // - 110 = -10, which is raised to 6.
        int top = Math.max(6, f_96544_ / 2 - 110);
        m_142416_(Button.m_253074_(Component.m_237115_("pack.trials"), button -> {
            skills = false;
            m_7856_();
        }).m_252987_(left + 8, top + 27, 110, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("pack.skills"), button -> {
            skills = true;
            m_7856_();
        }).m_252987_(left + 122, top + 27, 110, 20).m_253136_());
        if (skills) {
            for (int index = 0; index < 5; index++) {
                // The lambda needs an effectively final copy of the loop index, which is sent as
                // the value with op 15.
                int id = index;
                Button button = m_142416_(Button.m_253074_(Component.m_237113_("+"), clicked -> send(15, id))
                        .m_252987_(left + 284, top + 53 + index * 25, 36, 20).m_253136_());
                // A rank can be raised only by a member with contact, at least one point and a
                // rank below 3, the same cap the render shows as n/3.
                button.f_93623_ = s.m_128471_("packMember") && s.m_128471_("packContact") &&
                        s.m_128451_("packPoints") > 0 && s.m_128451_("packSkill" + index) < 3;
            }
        } else if (!s.m_128471_("packTrials")) {
            Button begin = m_142416_(Button.m_253074_(Component.m_237115_("pack.begin"), button -> send(11, 0))
                    .m_252987_(left + 10, top + 62, 310, 20).m_253136_());
            begin.f_93623_ = s.m_128471_("packContact") && !s.m_128471_("orderMember") && !s.m_128471_("infected");
        } else {
            for (int trial = 0; trial < 3; trial++) {
                int id = trial;
                Button claim = m_142416_(Button.m_253074_(Component.m_237115_(s.m_128471_("packTrial" + trial) ? "order.done" : "order.claim"),
                        button -> send(12, id)).m_252987_(left + 238, top + 62 + trial * 30, 82, 20).m_253136_());
                // Once a trial's flag is set, its button is disabled and relabelled with the done
                // key.
                claim.f_93623_ = s.m_128471_("packContact") && !s.m_128471_("packTrial" + trial);
            }
        }
        Button membership = m_142416_(Button.m_253074_(Component.m_237115_(s.m_128471_("packMember") ? "pack.leave" : "pack.join"),
                button -> send(s.m_128471_("packMember") ? 14 : 13, 0))
                .m_252987_(left + 8, top + 184, 220, 20).m_253136_());
        // Counts the completed trial flags; for example, trials 0 and 2 done gives 2, which is
        // enough to join.
        int completed = 0;
        for (int trial = 0; trial < 3; trial++) {
            if (s.m_128471_("packTrial" + trial)) {
                completed++;
            }
        }
        // Leaving needs only contact and membership. Joining also needs two trials and is closed
        // to order members and infected players.
        membership.f_93623_ = s.m_128471_("packContact") && (s.m_128471_("packMember") ||
                (completed >= 2 && !s.m_128471_("orderMember") && !s.m_128471_("infected")));
        m_142416_(Button.m_253074_(Component.m_237115_("gui.done"), button -> m_7379_())
                .m_252987_(left + 238, top + 184, 82, 20).m_253136_());
    }

    @Override
    public void m_86600_() {
        if (dirty) {
            dirty = false;
            m_7856_();
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int left = f_96543_ / 2 - 165;
        int top = Math.max(6, f_96544_ / 2 - 110);
        CompoundTag s = OrderScreen.state;
        // Dims the whole window, then draws the panel body and a 3-pixel strip along its top edge.
        graphics.m_280509_(0, 0, f_96543_, f_96544_, 0xA0000000);
        graphics.m_280509_(left, top, left + 330, top + 214, 0xFF1A201E);
        graphics.m_280509_(left, top, left + 330, top + 3, 0xFFA79E7C);
        graphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, top + 10, 0xE0DAC3);
        if (skills) {
            for (int index = 0; index < 5; index++) {
                // Names and descriptions use the hybrid keys when the tag marks the player
                // infected; both are indexed by WolfPack.POWERS.
                graphics.m_280430_(f_96547_, Component.m_237115_((s.m_128471_("infected") ? "power.hybrid." : "power.pack.")
                        + WolfPack.POWERS[index]), left + 10, top + 56 + index * 25, 0xE0DAC3);
                graphics.m_280430_(f_96547_, Component.m_237115_((s.m_128471_("infected") ? "skill.hybrid." : "skill.pack.")
                        + WolfPack.POWERS[index]), left + 10, top + 67 + index * 25, 0x9AACA0);
                graphics.m_280488_(f_96547_, s.m_128451_("packSkill" + index) + "/3", left + 253, top + 58 + index * 25, 0xD0C58A);
            }
            graphics.m_280430_(f_96547_, Component.m_237110_("order.points", s.m_128451_("packPoints")), left + 10, top + 174, 0xC4BDA1);
            graphics.m_280430_(f_96547_, Component.m_237110_("pack.xp", s.m_128451_("packXp"), 60), left + 184, top + 174, 0xC4BDA1);
        } else if (s.m_128471_("packTrials")) {
            for (int trial = 0; trial < 3; trial++) {
                graphics.m_280430_(f_96547_, Component.m_237115_("pack.trial." + trial), left + 10, top + 66 + trial * 30, 0xE0DAC3);
                // Trial 0 counts one item in the player's inventory and trial 1 reads packHunts,
                // both capped at 3, so 5 items shows 3/3; trial 2 is a single den flag.
                String progress = trial == 0 ? Math.min(3, InventoryPayment.count(f_96541_.f_91074_, Items.f_42579_)) + "/3"
                        : trial == 1 ? Math.min(3, s.m_128451_("packHunts")) + "/3"
                        : s.m_128471_("packDenFound") ? "1/1" : "0/1";
                graphics.m_280488_(f_96547_, progress, left + 10, top + 78 + trial * 30, 0x9AACA0);
            }
            graphics.m_280554_(f_96547_, Component.m_237115_("pack.requirements"), left + 10, top + 158, 300, 0xB7B299);
        } else {
            graphics.m_280554_(f_96547_, Component.m_237115_("pack.intro"), left + 10, top + 94, 300, 0xB7B299);
        }
        // Called last so the buttons are drawn over the panel and text.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }
}
