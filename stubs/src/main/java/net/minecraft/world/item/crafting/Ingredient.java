// Stand-in for the host API net.minecraft.world.item.crafting.Ingredient: only what the mod calls.
package net.minecraft.world.item.crafting;

public class Ingredient {
}
