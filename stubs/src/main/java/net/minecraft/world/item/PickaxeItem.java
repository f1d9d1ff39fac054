// Stand-in for the host API net.minecraft.world.item.PickaxeItem: only what the mod calls.
package net.minecraft.world.item;

import net.minecraft.tags.BlockTags;

public class PickaxeItem extends DiggerItem {
    public PickaxeItem(Tier tier, int damage, float speed, Properties properties) {
        super((float) damage, speed, tier, BlockTags.f_144282_, properties);
    }
}
