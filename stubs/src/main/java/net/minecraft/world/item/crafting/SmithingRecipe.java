// Stand-in for the host API net.minecraft.world.item.crafting.SmithingRecipe: only what the mod calls.
package net.minecraft.world.item.crafting;

public class SmithingRecipe {
}
