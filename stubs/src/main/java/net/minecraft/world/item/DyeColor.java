// Stand-in for the host API net.minecraft.world.item.DyeColor: only what the mod calls.
package net.minecraft.world.item;

public class DyeColor {
}
