// Stand-in for the host API net.minecraft.util.FormattedCharSequence: only what the mod calls.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

/**
 * Feeds the sink code points; a lone surrogate reaches it unchanged, where the game substitutes a
 * replacement character.
 */
@FunctionalInterface
public interface FormattedCharSequence {

    boolean m_13731_(FormattedCharSink sink);

    static FormattedCharSequence m_13714_(String text, Style style) {
        return sink -> {
            for (int i = 0; i < text.length(); ) {
                int cp = text.codePointAt(i);
                if (!sink.m_6411_(i, style, cp)) return false;
                i += Character.charCount(cp);
            }
            return true;
        };
    }
}
