// Stand-in for the host API net.minecraft.world.item.crafting.Recipe: only what the mod calls.
package net.minecraft.world.item.crafting;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Lacks the real interface's assemble, serializer and grid-size methods.
 */
public interface Recipe<C extends Container> {
    boolean m_5818_(C container, Level level);

    ResourceLocation m_6423_();

    RecipeType<?> m_6671_();

    ItemStack m_8043_(RegistryAccess access);

    default NonNullList<Ingredient> m_7527_() { return NonNullList.m_122779_(); }
}
