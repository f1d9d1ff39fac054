// Stand-in for the host API com.mojang.blaze3d.platform.Window: only what the mod calls.
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Set;

public class Window {
    private final int guiScaledWidth;
    private final int guiScaledHeight;
    // GLFW keys held down in this window, as its key callback leaves them.
    private final Set<Integer> keysDown = new HashSet<>();

    public Window(int guiScaledWidth, int guiScaledHeight) {
        this.guiScaledWidth = guiScaledWidth;
        this.guiScaledHeight = guiScaledHeight;
    }

    /** The GLFW handle of this window (the one window there is). */
    public long m_85439_() { return 1L; }

    public int m_85445_() { return guiScaledWidth; }

    public int m_85446_() { return guiScaledHeight; }

    public void key(int key, boolean down) { if (down) keysDown.add(key); else keysDown.remove(key); }

    public boolean isKeyDown(int key) { return keysDown.contains(key); }
}
