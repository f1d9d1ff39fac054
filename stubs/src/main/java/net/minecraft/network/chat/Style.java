// Stand-in for the host API net.minecraft.network.chat.Style: only what the mod calls.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import net.minecraft.ChatFormatting;

public class Style {
    public static final Style f_131099_ = new Style(List.of(), null, null);
    private final List<ChatFormatting> formats;
    private final ClickEvent click;
    private final HoverEvent hover;

    private Style(List<ChatFormatting> formats, ClickEvent click, HoverEvent hover) {
        this.formats = formats; this.click = click; this.hover = hover;
    }

    public ClickEvent m_131182_() { return click; }
    public HoverEvent m_131186_() { return hover; }
    public Style m_131142_(ClickEvent e) { return new Style(formats, e, hover); }
    public Style m_131144_(HoverEvent e) { return new Style(formats, click, e); }
    /**
     * The format is only added to a list here; in the game, a new colour replaces the old one and
     * reset clears the style.
     */
    public Style m_131157_(ChatFormatting f) {
        List<ChatFormatting> l = new ArrayList<>(formats);
        l.add(f);
        return new Style(List.copyOf(l), click, hover);
    }
    @Override public boolean equals(Object o) {
        return o instanceof Style s && s.formats.equals(formats) && Objects.equals(s.click, click) && Objects.equals(s.hover, hover);
    }
    @Override public int hashCode() { return Objects.hash(formats, click, hover); }
}
