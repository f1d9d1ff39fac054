// Stand-in for the host API net.minecraft.world.item.crafting.ShapedRecipe: only what the mod calls.
package net.minecraft.world.item.crafting;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ShapedRecipe implements CraftingRecipe {
    private final ResourceLocation id;
    private final int width, height;
    private final NonNullList<Ingredient> ingredients;
    private final ItemStack result;

    public ShapedRecipe(ResourceLocation id, int width, int height, NonNullList<Ingredient> ingredients, ItemStack result) {
        this.id = id; this.width = width; this.height = height; this.ingredients = ingredients; this.result = result;
    }

    public boolean m_5818_(Container grid, Level level) {
        // Tries no mirrored layout and needs a grid of at least 9 slots, so a smaller grid never
        // matches; the real recipe also tries the mirror and uses the grid's own size.
        for (int ox = 0; ox + width <= 3; ox++) for (int oy = 0; oy + height <= 3; oy++) if (matchesAt(grid, ox, oy)) return true;
        return false;
    }

    private boolean matchesAt(Container grid, int ox, int oy) {
        if (grid.m_6643_() < 9) return false;
        for (int x = 0; x < 3; x++) for (int y = 0; y < 3; y++) {
            int ix = x - ox, iy = y - oy;
            boolean inside = ix >= 0 && iy >= 0 && ix < width && iy < height;
            ItemStack s = grid.m_8020_(x + y * 3);
            if (inside ? !(ingredients.get(ix + iy * width).m_43947_() ? s.m_41619_() : ingredients.get(ix + iy * width).test(s)) : !s.m_41619_()) return false;
        }
        return true;
    }

    public ResourceLocation m_6423_() { return id; }

    public RecipeType<?> m_6671_() { return RecipeType.f_44107_; }

    public ItemStack m_8043_(RegistryAccess access) { return result; }

    @Override
    public NonNullList<Ingredient> m_7527_() { return ingredients; }

    public int m_44220_() { return width; }
}
