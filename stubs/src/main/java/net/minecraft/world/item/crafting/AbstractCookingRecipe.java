// Stand-in for the host API net.minecraft.world.item.crafting.AbstractCookingRecipe: only what the mod calls.
package net.minecraft.world.item.crafting;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Keeps no group, category, experience or cooking time, while the real class stores all four.
 */
public abstract class AbstractCookingRecipe implements Recipe<Container> {
    protected final RecipeType<?> f_43728_;
    protected final ResourceLocation f_43729_;
    protected final Ingredient f_43732_;
    protected final ItemStack f_43733_;

    public AbstractCookingRecipe(RecipeType<?> type, ResourceLocation id, Ingredient ingredient, ItemStack result) {
        this.f_43728_ = type; this.f_43729_ = id; this.f_43732_ = ingredient; this.f_43733_ = result;
    }

    public boolean m_5818_(Container container, Level level) { return f_43732_.test(container.m_8020_(0)); }

    public RecipeType<?> m_6671_() { return f_43728_; }

    public ResourceLocation m_6423_() { return f_43729_; }

    public ItemStack m_8043_(RegistryAccess access) { return f_43733_; }

    @Override
    public NonNullList<Ingredient> m_7527_() {
        NonNullList<Ingredient> list = NonNullList.m_122779_();
        list.add(f_43732_);
        return list;
    }
}
