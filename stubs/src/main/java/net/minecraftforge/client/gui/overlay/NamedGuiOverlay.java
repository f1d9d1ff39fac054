// Stand-in for the host API net.minecraftforge.client.gui.overlay.NamedGuiOverlay: only what the mod calls.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

public record NamedGuiOverlay(ResourceLocation id) {
}
