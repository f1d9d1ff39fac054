// Stand-in for the host API net.minecraft.client.KeyboardHandler: the window's key callback.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;
import org.lwjgl.glfw.GLFW;

public class KeyboardHandler {
    private final Minecraft minecraft;

    public KeyboardHandler(Minecraft minecraft) { this.minecraft = minecraft; }

    /**
     * A key pressed or released in the window, as the game's key callback takes it: the window holds the key's state;
     * an open screen gets the key first (keyPressed, keyReleased), and a key it used goes no further; a press reaches
     * the key mappings bound to it (held and clicked) only while no screen is open, a release always lets them go.
     */
    public void m_90893_(long window, int key, int scanCode, int action, int modifiers) {
        if (window != minecraft.m_91268_().m_85439_()) return;
        minecraft.m_91268_().key(key, action != GLFW.GLFW_RELEASE);
        Screen screen = minecraft.f_91080_;
        if (screen != null && (action == GLFW.GLFW_RELEASE ? screen.m_7920_(key, scanCode, modifiers) : screen.m_7933_(key, scanCode, modifiers))) return;
        for (KeyMapping mapping : minecraft.f_91066_.f_92059_) {
            if (!mapping.m_90832_(key, scanCode)) continue;
            if (action == GLFW.GLFW_RELEASE) mapping.m_7249_(false);
            else if (minecraft.f_91080_ == null) mapping.m_7249_(true);
        }
    }
}
