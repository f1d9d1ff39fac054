// Stand-in for the host API net.minecraft.world.entity.vehicle.Boat: only what the mod calls.
package net.minecraft.world.entity.vehicle;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Boat extends Entity {
    private Type type = Type.OAK;

    public Boat(EntityType<? extends Boat> type, Level level) {
        super(type, level);
    }

    public void m_28464_(Type type) { this.type = type; }

    @Override protected void m_7380_(CompoundTag tag) { tag.m_128359_("Type", type.name().toLowerCase()); }

    /**
     * Unmatched names keep the current type here; the game's Boat falls back to oak.
     */
    @Override protected void m_7378_(CompoundTag tag) {
        for (Type t : Type.values())
            if (t.name().equalsIgnoreCase(tag.m_128461_("Type"))) type = t;
    }

    public enum Type { OAK, SPRUCE, BIRCH, JUNGLE, ACACIA, CHERRY, DARK_OAK, MANGROVE, BAMBOO }
}
