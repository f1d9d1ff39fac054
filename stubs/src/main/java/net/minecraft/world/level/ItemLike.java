// Stand-in for the host API net.minecraft.world.level.ItemLike: only what the mod calls.
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

public interface ItemLike {
    Item m_5456_();
}
