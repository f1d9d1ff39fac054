// Stand-in for the host API net.minecraft.world.item.crafting.CraftingRecipe: only what the mod calls.
package net.minecraft.world.item.crafting;

public class CraftingRecipe {
}
