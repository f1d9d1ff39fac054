// Stand-in for the host API net.minecraft.world.item.crafting.ShapedRecipe: only what the mod calls.
package net.minecraft.world.item.crafting;

public class ShapedRecipe {
}
