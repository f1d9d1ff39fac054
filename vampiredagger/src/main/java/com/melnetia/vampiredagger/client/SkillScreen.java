/*
 * Shows a faction and skill panel, opened by a registered key, that reads the static PowerState
 * the client holds in state. The client tick handler clears that state when there is no player and
 * opens the screen on key presses. m_7856_ builds either two faction-choice buttons or five skill
 * "+" buttons depending on state.side(), each sending a SkillAction id to the server. m_86600_
 * rebuilds the buttons whenever side or points differ from what the last build recorded, and
 * m_88315_ draws matching text and rank pips.
 */
package com.melnetia.vampiredagger.client;

import com.melnetia.vampiredagger.BloodNetwork;
import com.melnetia.vampiredagger.VampirePowers;
import com.melnetia.vampiredagger.VampireSkills;
import com.melnetia.vampiredagger.Vampirism;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vampiredagger", value = Dist.CLIENT)
public class SkillScreen extends Screen {
    public static final KeyMapping KEY = new KeyMapping("key.vampiredagger.skills", 75, "key.categories.vampiredagger");
    /**
     * Shared by every instance and the tick handler; a null value is treated as side 0 with no
     * points.
     */
    public static BloodNetwork.PowerState state;
    /**
     * Starting values only mark "not yet built"; m_7856_ overwrites both on each build.
     */
    private int lastSide = -10;
    private int lastPoints = -1;

    public SkillScreen() {
        super(Component.m_237115_("screen.vampiredagger.skills"));
    }

    @Mod.EventBusSubscriber(modid = "vampiredagger", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class Keys {
        @SubscribeEvent
        public static void keys(RegisterKeyMappingsEvent e) {
            e.register(KEY);
        }
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent e) {
        // Runs once per tick, only in the END phase.
        if (e.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) {
            state = null;
            return;
        }
        // The loop drains every queued press, so repeated presses open at most one screen and
        // leave none pending.
        while (KEY.m_90859_()) {
            if (mc.f_91080_ == null) mc.m_91152_(new SkillScreen());
        }
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    /**
     * Ids -1 and -2 choose a faction and ids 0 to 4 raise a skill.
     */
    private void send(int id) {
        BloodNetwork.CHANNEL.sendToServer(new BloodNetwork.SkillAction(id));
    }

    @Override
    protected void m_7856_() {
        m_169413_();
        // This layout is offset from the drawing in m_88315_: for height 480, top is 132 here and
        // 124 there, so the first "+" button at y 190 sits beside text at y 192, and buttons start
        // 8 pixels inside the panel.
        int left = f_96543_ / 2 - 145, top = Math.max(12, f_96544_ / 2 - 108);
        int side = state == null ? 0 : state.side();
        lastSide = side;
        lastPoints = state == null ? 0 : state.points();
        if (side != 1) {
            m_142416_(Button.m_253074_(Component.m_237115_("screen.vampiredagger.choose_vampire"), b -> send(-1))
                    .m_252987_(left, top + 72, 290, 20).m_253136_());
            Button human = m_142416_(Button.m_253074_(Component.m_237115_("screen.vampiredagger.choose_hunter"), b -> send(-2))
                    .m_252987_(left, top + 100, 290, 20).m_253136_());
            // Hunter can only be chosen by a player whom Vampirism.infected reports as not
            // infected.
            human.f_93623_ = f_96541_.f_91074_ != null && !Vampirism.infected(f_96541_.f_91074_);
        } else {
            for (int i = 0; i < 5; i++) {
                int skill = i;
                Button b = m_142416_(Button.m_253074_(Component.m_237113_("+"), x -> send(skill))
                        .m_252987_(left + 264, top + 58 + i * 27, 26, 20).m_253136_());
                // A rank can be raised only with an unspent point, below the cap of 3, while
                // infected.
                b.f_93623_ = state.points() > 0 && state.ranks()[i] < 3 && Vampirism.infected(f_96541_.f_91074_);
            }
        }
        m_142416_(Button.m_253074_(Component.m_237115_("gui.done"), b -> m_7379_())
                .m_252987_(f_96543_ / 2 - 50, top + 198, 100, 20).m_253136_());
    }

    @Override
    public void m_86600_() {
        super.m_86600_();
        // Rebuilding only on change keeps buttons in step with server updates without recreating
        // them every tick.
        if (state != null && (state.side() != lastSide || state.points() != lastPoints)) m_7856_();
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float dt) {
        int left = f_96543_ / 2 - 153, top = Math.max(4, f_96544_ / 2 - 116);
        g.m_280509_(0, 0, f_96543_, f_96544_, 0x99000000);
        g.m_280509_(left, top, left + 306, top + 232, 0xF014101B);
        g.m_280509_(left, top, left + 306, top + 3, 0xFF8656A7);
        g.m_280653_(f_96547_, this.f_96539_, f_96543_ / 2, top + 12, 0xEEE3FA);
        if (state == null || state.side() != 1) {
            g.m_280554_(f_96547_, Component.m_237115_("screen.vampiredagger.faction_info"), left + 12, top + 36, 282, 0xBFB2CC);
            g.m_280554_(f_96547_, Component.m_237115_("screen.vampiredagger.cure_note"), left + 12, top + 143, 282, 0xAFA2BA);
        } else {
            g.m_280430_(f_96547_, Component.m_237110_("screen.vampiredagger.level", state.level(), state.xp(), VampireSkills.threshold(state.level()), state.points()), left + 12, top + 35, 0xCFA2F3);
            for (int i = 0; i < 5; i++) {
                int y = top + 68 + i * 27;
                g.m_280430_(f_96547_, Component.m_237115_("power.vampiredagger." + VampirePowers.IDS[i]), left + 12, y, 0xFFFFFF);
                g.m_280430_(f_96547_, Component.m_237115_("skill.vampiredagger." + VampirePowers.IDS[i]), left + 12, y + 11, 0x9E8CAA);
                for (int rank = 0; rank < 3; rank++) {
                    // Three 7-pixel squares 10 pixels apart; a square is lit when its index is
                    // below the skill's rank.
                    g.m_280509_(left + 231 + rank * 10, y + 2, left + 238 + rank * 10, y + 9, rank < state.ranks()[i] ? 0xFFAF78DB : 0xFF3F3449);
                }
            }
        }
        // Called last so whatever the superclass draws lands over the panel fills.
        super.m_88315_(g, mx, my, dt);
    }
}
