// Stand-in for the host API net.minecraftforge.client.gui.overlay.ForgeGui: only what the mod calls.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.common.MinecraftForge;

public class ForgeGui extends Gui {
    public int leftHeight = 39;
    public int rightHeight = 39;

    public ForgeGui(Minecraft minecraft) { super(minecraft); }

    /**
     * The HUD as Forge draws it: the side heights start at 39, then each vanilla overlay in order between its
     * RenderGuiOverlayEvent Pre (a cancel skips it) and Post (the overlays draw nothing), then RenderGuiEvent.Post.
     */
    @Override
    public void m_280421_(GuiGraphics graphics, float partialTick) {
        leftHeight = 39;
        rightHeight = 39;
        for (VanillaGuiOverlay overlay : VanillaGuiOverlay.values()) {
            if (MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(f_92986_.m_91268_(), graphics, partialTick, overlay.type()))) continue;
            MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(f_92986_.m_91268_(), graphics, partialTick, overlay.type()));
        }
        MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(f_92986_.m_91268_(), graphics, partialTick));
    }
}
