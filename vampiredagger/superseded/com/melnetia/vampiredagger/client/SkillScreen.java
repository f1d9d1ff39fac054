/*
 * Client skill screen and its key handler. The END-phase client tick polls KEY and, depending on
 * the cached state.side(), either sends an OrderNetwork.Intent (code 10 for side 3, code 0 for
 * side 2) or opens this screen. The screen reads the static state snapshot: side 1 shows five
 * upgrade rows with rank pips, and any other side or a null state shows the two faction buttons.
 * Clicks send BloodNetwork.SkillAction with the row index 0–4, -1 for vampire or -2 for hunter.
 * m_86600_ rebuilds the widgets when side or points change.
 */
package com.melnetia.vampiredagger.client;

import com.melnetia.vampiredagger.BloodNetwork;
import com.melnetia.vampiredagger.OrderNetwork;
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
/**
 * Tela de habilidades (K). O botão de caçador fica desativado para quem está infectado.
 */
public class SkillScreen extends Screen {
    /**
     * Default key code 75, registered through the nested Keys class on the mod bus.
     */
    public static final KeyMapping KEY = new KeyMapping("key.vampiredagger.skills", 75, "key.categories.vampiredagger");
    /**
     * Shared snapshot read by the tick handler and every screen instance; it is cleared when there
     * is no player, and a null value is treated as side 0.
     */
    public static BloodNetwork.PowerState state;
    /**
     * Initial values hold only until m_7856_ records the real side and points, which m_86600_ then
     * compares against.
     */
    private int lastSide = -10, lastPoints = -1;

    public SkillScreen() { super(Component.m_237115_("screen.vampiredagger.skills")); }

    /** Registra a tecla no barramento do mod. */
    @Mod.EventBusSubscriber(modid = "vampiredagger", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class Keys {
        @SubscribeEvent public static void keys(RegisterKeyMappingsEvent event) { event.register(SkillScreen.KEY); }
    }

    @SubscribeEvent public static void tick(TickEvent.ClientTickEvent event) {
        // ClientTickEvent fires for both phases; handling only END keeps this to once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        // Drops the snapshot when there is no player, so stale powers are not shown after leaving.
        if (mc.f_91074_ == null) { state = null; return; }
        // Drains every queued press; a press acts only while mc.f_91080_ is null, and the continue
        // statements stop sides 3 and 2 from also opening this screen.
        while (KEY.m_90859_()) if (mc.f_91080_ == null) {
            if (state != null && state.side() == 3) { BloodNetwork.CHANNEL.sendToServer(new OrderNetwork.Intent(10, 0, -1)); continue; }
            if (state != null && state.side() == 2) { BloodNetwork.CHANNEL.sendToServer(new OrderNetwork.Intent(0, 0, -1)); continue; }
            mc.m_91152_(new SkillScreen());
        }
    }

    @Override public boolean m_7043_() { return false; }

    private void send(int id) {
        BloodNetwork.CHANNEL.sendToServer(new BloodNetwork.SkillAction(id));
    }

    @Override protected void m_7856_() {
        m_169413_();
        int x = f_96543_ / 2 - 145, y = Math.max(12, f_96544_ / 2 - 108);
        // A missing snapshot counts as side 0 and falls into the faction-choice branch.
        int side = state == null ? 0 : state.side();
        lastSide = side;
        lastPoints = state == null ? 0 : state.points();
        if (side == 1) {
        for (int i = 0; i < 5; i++) {
            int id = i;
            Button plus = m_142416_(Button.m_253074_(Component.m_237113_("+"), b -> send(id)).m_252987_(x + 264, y + 58 + i * 27, 26, 20).m_253136_());
            // state is non-null here because side 1 came from it; the button needs a free point, a
            // rank below the cap of 3 and an infected player.
            plus.f_93623_ = state.points() > 0 && state.ranks()[i] < 3 && Vampirism.infected(f_96541_.f_91074_);
        }
        } else {
            m_142416_(Button.m_253074_(Component.m_237115_("screen.vampiredagger.choose_vampire"), b -> send(-1))
                    .m_252987_(x, y + 72, 290, 20).m_253136_());
            Button human = m_142416_(Button.m_253074_(Component.m_237115_("screen.vampiredagger.choose_hunter"), b -> send(-2))
                    .m_252987_(x, y + 100, 290, 20).m_253136_());
            // Hunter choice stays disabled while the player is infected or absent.
            human.f_93623_ = f_96541_.f_91074_ != null && !Vampirism.infected(f_96541_.f_91074_);
        }
        m_142416_(Button.m_253074_(Component.m_237115_("gui.done"), b -> m_7379_()).m_252987_(f_96543_ / 2 - 50, y + 198, 100, 20).m_253136_());
    }

    @Override public void m_86600_() {
        super.m_86600_();
        // Only side and points are compared, so a rebuild happens when one of those two values
        // differs from what m_7856_ last recorded.
        if (state != null && (state.side() != lastSide || state.points() != lastPoints)) m_7856_();
    }

    @Override public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Panel origin sits 8 pixels left of and above the button origin used in m_7856_ (-153 vs
        // -145, and clamps 4 vs 12), giving an 8-pixel margin around the 290-wide buttons.
        int x = f_96543_ / 2 - 153, y = Math.max(4, f_96544_ / 2 - 116);
        g.m_280509_(0, 0, f_96543_, f_96544_, 0x99000000);
        g.m_280509_(x, y, x + 306, y + 232, 0xF014101B);
        g.m_280509_(x, y, x + 306, y + 3, 0xFF8656A7);
        g.m_280653_(f_96547_, f_96539_, f_96543_ / 2, y + 12, 0xEEE3FA);
        if (state != null && state.side() == 1) {
            // Arguments fill the level line: level, current xp, VampireSkills.threshold for that
            // level, and unspent points.
            g.m_280430_(f_96547_, Component.m_237110_("screen.vampiredagger.level", state.level(), state.xp(), VampireSkills.threshold(state.level()), state.points()), x + 12, y + 35, 0xCFA2F3);
        for (int i = 0; i < 5; i++) {
            int row = y + 68 + i * 27;
            g.m_280430_(f_96547_, Component.m_237115_("power.vampiredagger." + VampirePowers.IDS[i]), x + 12, row, 0xFFFFFF);
            g.m_280430_(f_96547_, Component.m_237115_("skill.vampiredagger." + VampirePowers.IDS[i]), x + 12, row + 11, 0x9E8CAA);
            // Three pips per power, filled while pip < rank; e.g. rank 2 fills the first two and
            // leaves the third dark.
            for (int pip = 0; pip < 3; pip++) g.m_280509_(x + 231 + pip * 10, row + 2, x + 238 + pip * 10, row + 9, pip < state.ranks()[i] ? 0xFFAF78DB : 0xFF3F3449);
        }
        } else {
            g.m_280554_(f_96547_, Component.m_237115_("screen.vampiredagger.faction_info"), x + 12, y + 36, 282, 0xBFB2CC);
            g.m_280554_(f_96547_, Component.m_237115_("screen.vampiredagger.cure_note"), x + 12, y + 143, 282, 0xAFA2BA);
        }
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }
}
