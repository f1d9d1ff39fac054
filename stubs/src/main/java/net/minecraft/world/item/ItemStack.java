// Stand-in for the host API net.minecraft.world.item.ItemStack: only what the mod calls.
package net.minecraft.world.item;

public class ItemStack {
}
