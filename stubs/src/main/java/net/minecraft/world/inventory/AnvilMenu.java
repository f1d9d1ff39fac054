// Stand-in for the host API net.minecraft.world.inventory.AnvilMenu: only what the mod calls.
package net.minecraft.world.inventory;

public class AnvilMenu {
}
