// Stand-in for the host API net.minecraft.client.renderer.ItemInHandRenderer: only what the mod calls.
package net.minecraft.client.renderer;

public class ItemInHandRenderer {
}
