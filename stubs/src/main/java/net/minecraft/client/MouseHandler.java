// Stand-in for the host API net.minecraft.client.MouseHandler: only what the mod calls.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;
import org.lwjgl.glfw.GLFW;

public class MouseHandler {
    private final Minecraft minecraft;
    // The pointer in the window, in GUI pixels (the stand-in window's scale is 1).
    private double xpos, ypos;

    public MouseHandler(Minecraft minecraft) { this.minecraft = minecraft; }

    public double m_91589_() { return xpos; }

    public double m_91594_() { return ypos; }

    /**
     * The user moves the pointer (the window's cursor callback). With no screen open the pointer is grabbed and the
     * move turns the client player, 0.15 degrees a pixel (the default sensitivity), its pitch within 90 degrees; the
     * client is the authority for where its player looks, so the turn goes to the server player (see LocalPlayer.sendRotation).
     */
    public void move(double x, double y) {
        var player = minecraft.f_91074_;
        if (minecraft.f_91080_ == null && player != null) {
            player.m_146922_(player.m_146908_() + (float) (x - xpos) * 0.15F);
            player.m_146926_(Math.max(-90F, Math.min(90F, player.m_146909_() + (float) (y - ypos) * 0.15F)));
            player.sendRotation();
        }
        xpos = x;
        ypos = y;
    }

    /**
     * The user presses or releases a button (the window's button callback, its action GLFW_PRESS or GLFW_RELEASE): an
     * open screen takes it at the pointer (clicked, released); one it did not use, with no screen open, holds or lets
     * go the key mappings bound to the button, a press clicking them (left attack, right use), as the keyboard's keys do.
     */
    public void press(int button, int action) {
        boolean down = action != GLFW.GLFW_RELEASE;
        Screen screen = minecraft.f_91080_;
        boolean used = screen != null && (down ? screen.m_6375_(xpos, ypos, button) : screen.m_6348_(xpos, ypos, button));
        if (used || minecraft.f_91080_ != null) return;
        for (KeyMapping mapping : minecraft.f_91066_.f_92059_) if (mapping.m_90830_(button)) mapping.m_7249_(down);
    }
}
