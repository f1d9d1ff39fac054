// Stand-in for the host API net.minecraftforge.client.gui.overlay.VanillaGuiOverlay: only what the mod calls.
package net.minecraftforge.client.gui.overlay;

public class VanillaGuiOverlay {
}
