// Stand-in for the host API net.minecraft.world.item.crafting.CraftingRecipe: only what the mod calls.
package net.minecraft.world.item.crafting;

import net.minecraft.world.Container;

public interface CraftingRecipe extends Recipe<Container> {
}
