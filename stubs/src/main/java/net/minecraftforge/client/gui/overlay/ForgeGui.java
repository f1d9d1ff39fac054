// Stand-in for the host API net.minecraftforge.client.gui.overlay.ForgeGui: only what the mod calls.
package net.minecraftforge.client.gui.overlay;

public class ForgeGui {
}
