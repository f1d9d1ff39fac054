// Stand-in for the host API net.minecraft.world.item.ItemNameBlockItem: only what the mod calls.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class ItemNameBlockItem extends BlockItem {
    public ItemNameBlockItem(Block block, Properties properties) { super(block, properties); }
}
