// Stand-in for the host API net.minecraft.client.gui.GuiGraphics: only what the mod calls.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();

    public PoseStack m_280168_() { return pose; }

    /**
     * This, and the fill, blit and item draws below, do nothing here, unlike the game, which
     * renders them.
     */
    public void m_280262_() {
    }

    public void m_280509_(int minX, int minY, int maxX, int maxY, int color) {
    }

    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
    }

    public void m_280480_(ItemStack stack, int x, int y) {
    }

    public void m_280370_(Font font, ItemStack stack, int x, int y) {
    }

    /** An item's tooltip by the pointer: its lines (Screen.m_280152_) drawn as text, one under the other. */
    public void m_280153_(Font font, ItemStack stack, int x, int y) {
        java.util.List<Component> lines = net.minecraft.client.gui.screens.Screen.m_280152_(net.minecraft.client.Minecraft.m_91087_(), stack);
        for (int i = 0; i < lines.size(); i++) m_280614_(font, lines.get(i), x + 12, y - 12 + i * 10, 0xffffffff, true);
    }

    /**
     * Nothing is drawn here, and only the x where the text ends is returned, one more with shadow.
     */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) { return x + font.m_92895_(text) + (shadow ? 1 : 0); }

    public int m_280488_(Font font, String text, int x, int y, int color) { return m_280056_(font, text, x, y, color, true); }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) { return m_280056_(font, text.getString(), x, y, color, shadow); }

    public int m_280430_(Font font, Component text, int x, int y, int color) { return m_280614_(font, text, x, y, color, true); }

    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) { return m_280056_(font, Font.text(text), x, y, color, shadow); }

    public void m_280137_(Font font, String text, int x, int y, int color) { m_280488_(font, text, x - font.m_92895_(text) / 2, y, color); }

    public void m_280653_(Font font, Component text, int x, int y, int color) { m_280137_(font, text.getString(), x, y, color); }

    public void m_280554_(Font font, FormattedText text, int x, int y, int width, int color) {
        for (FormattedCharSequence line : font.m_92923_(text, width)) {
            m_280649_(font, line, x, y, color, false);
            y += 9;
        }
    }
}
