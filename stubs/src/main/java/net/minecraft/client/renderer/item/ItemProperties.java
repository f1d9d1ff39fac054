// Stand-in for the host API net.minecraft.client.renderer.item.ItemProperties: only what the mod calls.
package net.minecraft.client.renderer.item;

public class ItemProperties {
}
