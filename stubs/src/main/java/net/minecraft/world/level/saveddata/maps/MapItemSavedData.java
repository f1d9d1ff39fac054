// Stand-in for the host API net.minecraft.world.level.saveddata.maps.MapItemSavedData: only what the mod calls.
package net.minecraft.world.level.saveddata.maps;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

public class MapItemSavedData extends SavedData {
    public final ResourceKey<Level> f_77887_;

    public MapItemSavedData(ResourceKey<Level> dimension) {
        this.f_77887_ = dimension;
    }

    /**
     * Stores an int ordinal type and int x, z; the game stores a byte icon, double x, z and rot
     * 180.
     */
    public static void m_77925_(ItemStack stack, BlockPos pos, String id, MapDecoration.Type type) {
        CompoundTag tag = stack.m_41784_();
        ListTag decorations = tag.m_128437_("Decorations", 10);
        CompoundTag decoration = new CompoundTag();
        decoration.m_128405_("type", type.ordinal());
        decoration.m_128359_("id", id);
        decoration.m_128405_("x", pos.m_123341_());
        decoration.m_128405_("z", pos.m_123343_());
        decorations.add(decoration);
        tag.m_128365_("Decorations", decorations);
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128359_("dimension", f_77887_.m_135782_().toString());
        return tag;
    }
}
