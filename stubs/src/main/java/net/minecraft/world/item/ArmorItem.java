// Stand-in for the host API net.minecraft.world.item.ArmorItem: only what the mod calls.
package net.minecraft.world.item;

public class ArmorItem {
    public static class Type {
    }
}
