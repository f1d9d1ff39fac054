// Stand-in for the host API net.minecraft.world.item.SwordItem: only what the mod calls.
package net.minecraft.world.item;

public class SwordItem {
}
