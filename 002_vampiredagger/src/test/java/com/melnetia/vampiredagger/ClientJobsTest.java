package com.melnetia.vampiredagger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melnetia.vampiredagger.client.PowerWheel;
import com.melnetia.vampiredagger.client.SkillScreen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.standin.Launcher;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The client's screens, keys, HUD and presentation, driven on the launcher's client as the game drives them. */
class ClientJobsTest {
    /** Draws nothing, but keeps the texts drawn. */
    static final class Seen extends GuiGraphics {
        final List<String> texts = new ArrayList<>();
        final List<Component> components = new ArrayList<>();

        @Override public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
            texts.add(text);
            return super.m_280056_(font, text, x, y, color, shadow);
        }

        @Override public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
            components.add(text);
            return super.m_280614_(font, text, x, y, color, shadow);
        }
    }

    /** A new session: the previous client player logs out, then a player joins at x 29000+. */
    static ServerPlayer session(Launcher game, String name, int x) {
        Minecraft mc = Minecraft.m_91087_();
        mc.m_91152_(null);
        if (mc.f_91074_ != null) MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(mc.f_91074_));
        ServerPlayer p = game.join(name);
        p.m_6034_(x + 0.5, p.m_20186_(), 0.5);
        return p;
    }

    /** Presses and releases a key through the mapping registered for it. */
    static void press(int key) {
        KeyMapping mapping = Arrays.stream(Minecraft.m_91087_().f_91066_.f_92059_).filter(k -> k.m_90832_(key, 0)).findFirst().orElseThrow();
        mapping.m_7249_(true);
        mapping.m_7249_(false);
    }

    @Test
    void skillKeyOpensTheScreenWhoseButtonsChooseTheSideAndRaisePowers() {
        Launcher game = StartTest.game();
        ServerPlayer p = session(game, "skiller", 29000);
        Minecraft mc = Minecraft.m_91087_();
        press(GLFW.GLFW_KEY_K);
        game.tick();
        SkillScreen screen = assertInstanceOf(SkillScreen.class, mc.f_91080_);
        // 427x240 window: panel left 68, top 12; choose-vampire at y 84, the "+" column at x 332, rows 27 apart from y 70.
        screen.m_6375_(70, 86, 0);
        assertTrue(Vampirism.infected(p) && VampireSkills.chosen(p));
        assertTrue(Vampirism.infected(mc.f_91074_), "State packet reached the client player");
        assertEquals(2, SkillScreen.state.points());
        game.tick();
        for (int i = 0; i < 3; i++) screen.m_6375_(334, 72 + 2 * 27, 0);
        game.tick();
        screen.m_6375_(334, 72 + 2 * 27, 0);
        assertEquals(2, VampireSkills.rank(p, 2));
        assertEquals(0, Vampirism.data(p).m_128451_("skillPoints"));
        Seen seen = new Seen();
        screen.m_88315_(seen, 0, 0, 0);
        assertTrue(seen.components.contains(Component.m_237110_("screen.vampiredagger.level", 1, 0, 30, 0)), seen.components::toString);
        mc.m_91152_(null);
    }

    @Test
    void powerWheelSelectsLearnedPowersAndCastsWithR() {
        Launcher game = StartTest.game();
        ServerPlayer p = session(game, "wheeler", 29100);
        Minecraft mc = Minecraft.m_91087_();
        press(GLFW.GLFW_KEY_V);
        game.tick();
        assertInstanceOf(SkillScreen.class, mc.f_91080_, "Without a side V opens the skill screen");
        mc.m_91152_(null);
        BloodNetwork.CHANNEL.sendToServer(new BloodNetwork.SkillAction(-1));
        BloodNetwork.CHANNEL.sendToServer(new BloodNetwork.SkillAction(1));
        press(GLFW.GLFW_KEY_V);
        game.tick();
        PowerWheel wheel = assertInstanceOf(PowerWheel.class, mc.f_91080_);
        // Centre (213, 112); sectors 60 px out: 2 (sense, not learned) lower right, 1 (mist) right.
        wheel.m_88315_(new Seen(), 248, 160, 0);
        wheel.m_6375_(248, 160, 0);
        assertNull(mc.f_91080_);
        assertEquals(0, Vampirism.data(p).m_128451_("powerSelected"), "A locked power is not selected");
        press(GLFW.GLFW_KEY_V);
        game.tick();
        wheel = assertInstanceOf(PowerWheel.class, mc.f_91080_);
        wheel.m_88315_(new Seen(), 270, 93, 0);
        wheel.m_7920_(GLFW.GLFW_KEY_V, 0, 0);
        assertEquals(1, Vampirism.data(p).m_128451_("powerSelected"));
        press(GLFW.GLFW_KEY_R);
        game.tick();
        assertTrue(p.m_21023_(MobEffects.f_19609_), "R casts mist");
        assertEquals(16, p.m_36324_().m_38702_());
        for (int i = 0; i < 20; i++) game.tick();
        press(GLFW.GLFW_KEY_V);
        game.tick();
        Seen seen = new Seen();
        mc.f_91080_.m_88315_(seen, 0, 0, 0);
        assertTrue(seen.texts.contains("19s"), seen.texts::toString);
        mc.m_91152_(null);
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(mc.f_91074_));
        assertNull(SkillScreen.state);
    }
}
