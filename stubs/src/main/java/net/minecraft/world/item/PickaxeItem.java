// Stand-in for the host API net.minecraft.world.item.PickaxeItem: only what the mod calls.
package net.minecraft.world.item;

public class PickaxeItem {
}
