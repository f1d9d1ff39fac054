// Stand-in for the host API net.minecraft.client.KeyMapping: only what the mod calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.network.chat.Component;

public class KeyMapping {
    private final String name;
    private final String category;
    private final InputConstants.Type type;
    private final int key;
    private boolean isDown;
    private int clickCount;

    public KeyMapping(String name, int key, String category) { this(name, InputConstants.Type.KEYSYM, key, category); }

    public KeyMapping(String name, InputConstants.Type type, int key, String category) {
        this.name = name;
        this.type = type;
        this.key = key;
        this.category = category;
    }

    public boolean m_90857_() { return isDown; }

    /**
     * Setting it down counts one click per press here, unlike the game, where setDown only sets
     * the held state and clicks come from the static click call.
     */
    public void m_7249_(boolean down) {
        if (down && !isDown) clickCount++;
        isDown = down;
    }

    /** Let go, its pending clicks dropped (as all mappings are when a screen opens). */
    public void m_90866_() {
        clickCount = 0;
        isDown = false;
    }

    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    /**
     * The scancode is ignored here, unlike the game, which matches scancode-bound mappings by it
     * when the key has no keysym.
     */
    public boolean m_90832_(int keysym, int scancode) { return type == InputConstants.Type.KEYSYM && keysym == key; }

    /** Bound to this mouse button. */
    public boolean m_90830_(int button) { return type == InputConstants.Type.MOUSE && button == key; }

    public Component m_90863_() {
        if (key >= 'A' && key <= 'Z' || key >= '0' && key <= '9') return Component.m_237113_(String.valueOf((char) key));
        return Component.m_237115_("key.keyboard." + key);
    }
}
