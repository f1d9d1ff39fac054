// Stand-in for the host API net.minecraft.client.MouseHandler: only what the mod calls.
package net.minecraft.client;

public class MouseHandler {
    private final Minecraft minecraft;
    // The pointer in the window, in GUI pixels (the stand-in window's scale is 1).
    private double xpos, ypos;

    public MouseHandler(Minecraft minecraft) { this.minecraft = minecraft; }

    public double m_91589_() { return xpos; }

    public double m_91594_() { return ypos; }

    /** The user moves the pointer (the window's cursor callback). */
    public void move(double x, double y) {
        xpos = x;
        ypos = y;
    }

    /** The user clicks a button (the window's button callback): an open screen takes the click at the pointer. */
    public void press(int button) {
        if (minecraft.f_91080_ != null) minecraft.f_91080_.m_6375_(xpos, ypos, button);
    }
}
