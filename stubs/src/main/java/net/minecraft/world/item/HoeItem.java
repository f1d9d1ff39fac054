// Stand-in for the host API net.minecraft.world.item.HoeItem: only what the mod calls.
package net.minecraft.world.item;

public class HoeItem {
}
