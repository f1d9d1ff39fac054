// Stand-in for the host API net.minecraft.world.entity.item.ItemEntity: only what the mod calls.
package net.minecraft.world.entity.item;

public class ItemEntity {
}
