// Stand-in for the host API net.minecraft.world.level.ItemLike: only what the mod calls.
package net.minecraft.world.level;

public class ItemLike {
}
