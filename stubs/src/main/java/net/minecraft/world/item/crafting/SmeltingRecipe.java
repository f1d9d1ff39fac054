// Stand-in for the host API net.minecraft.world.item.crafting.SmeltingRecipe: only what the mod calls.
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class SmeltingRecipe extends AbstractCookingRecipe {
    public SmeltingRecipe(ResourceLocation id, Ingredient ingredient, ItemStack result) { super(RecipeType.f_44108_, id, ingredient, result); }
}
