// Stand-in for the host API net.minecraft.world.item.DyeColor: only what the mod calls.
package net.minecraft.world.item;

public enum DyeColor {
    LIGHT_GRAY(8), RED(14), BLACK(15);

    private final int id;

    DyeColor(int id) { this.id = id; }

    public int m_41060_() { return id; }
}
