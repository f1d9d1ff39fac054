// Stand-in for the host API net.minecraft.world.item.crafting.ShapelessRecipe: only what the mod's data needs.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ShapelessRecipe implements CraftingRecipe {
    private final ResourceLocation id;
    private final ItemStack result;
    private final NonNullList<Ingredient> ingredients;

    public ShapelessRecipe(ResourceLocation id, ItemStack result, NonNullList<Ingredient> ingredients) {
        this.id = id; this.result = result; this.ingredients = ingredients;
    }

    /** The grid's stacks, in any slots, each match a different ingredient, and none is left over. */
    public boolean m_5818_(Container grid, Level level) {
        List<Ingredient> left = new ArrayList<>(ingredients);
        for (int i = 0; i < grid.m_6643_(); i++) {
            ItemStack s = grid.m_8020_(i);
            if (s.m_41619_()) continue;
            // Takes the first ingredient that fits, with no backtracking, so overlapping
            // ingredients can fail here where the real recipe finds a full assignment.
            Ingredient match = left.stream().filter(ingredient -> ingredient.test(s)).findFirst().orElse(null);
            if (match == null) return false;
            left.remove(match);
        }
        return left.isEmpty();
    }

    public ResourceLocation m_6423_() { return id; }

    public RecipeType<?> m_6671_() { return RecipeType.f_44107_; }

    public ItemStack m_8043_(RegistryAccess access) { return result; }

    @Override
    public NonNullList<Ingredient> m_7527_() { return ingredients; }
}
