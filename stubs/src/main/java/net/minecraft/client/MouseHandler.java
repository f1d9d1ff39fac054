// Stand-in for the host API net.minecraft.client.MouseHandler: only what the mod calls.
package net.minecraft.client;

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

    /** The user clicks a button (the window's button callback): an open screen takes the click at the pointer. */
    public void press(int button) {
        if (minecraft.f_91080_ != null) minecraft.f_91080_.m_6375_(xpos, ypos, button);
    }
}
