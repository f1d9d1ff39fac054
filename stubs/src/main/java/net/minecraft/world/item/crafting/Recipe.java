// Stand-in for the host API net.minecraft.world.item.crafting.Recipe: only what the mod calls.
package net.minecraft.world.item.crafting;

public class Recipe<T> {
}
