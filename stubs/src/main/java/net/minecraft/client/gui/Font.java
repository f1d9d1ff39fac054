// Stand-in for the host API net.minecraft.client.gui.Font: only what the mod calls.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.StringSplitter;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;
import org.joml.Matrix4f;

public class Font {
    private final StringSplitter splitter = new StringSplitter(this::m_92895_);

    /**
     * Widths are fixed per character here (space 4, l 3, i and some punctuation 2, the rest 6),
     * unlike the game, which sums glyph advances from its loaded fonts.
     */
    public int m_92895_(String text) {
        int width = 0;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            i += Character.charCount(cp);
            width += cp == ' ' ? 4 : cp == 'i' || cp == '!' || cp == '.' || cp == ',' || cp == ':' || cp == ';' || cp == '|' || cp == '\'' ? 2 : cp == 'l' ? 3 : 6;
        }
        return width;
    }

    public int m_92724_(FormattedCharSequence text) { return m_92895_(text(text)); }

    public StringSplitter m_92865_() { return splitter; }

    public String m_92834_(String text, int maxWidth) {
        int end = text.length();
        while (end > 0 && m_92895_(text.substring(0, end)) > maxWidth) end--;
        return text.substring(0, end);
    }

    public List<FormattedCharSequence> m_92923_(FormattedText text, int maxWidth) {
        List<FormattedCharSequence> out = new ArrayList<>();
        for (String line : splitter.wrap(text.getString(), maxWidth)) out.add(FormattedCharSequence.m_13714_(line, Style.f_131099_));
        return out;
    }

    static String text(FormattedCharSequence sequence) {
        StringBuilder out = new StringBuilder();
        sequence.m_13731_((position, style, codePoint) -> {
            out.appendCodePoint(codePoint);
            return true;
        });
        return out.toString();
    }

    /**
     * Nothing is drawn here, and only the end x is returned.
     */
    public int m_272191_(FormattedCharSequence text, float x, float y, int color, boolean shadow, Matrix4f matrix, MultiBufferSource buffer, DisplayMode mode, int backgroundColor, int packedLight) {
        return (int) x + m_92724_(text) + (shadow ? 1 : 0);
    }

    public enum DisplayMode { NORMAL, SEE_THROUGH, POLYGON_OFFSET }
}
