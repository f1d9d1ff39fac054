// Stand-in for the host API net.minecraft.world.item.HoeItem: only what the mod calls.
package net.minecraft.world.item;

import net.minecraft.tags.BlockTags;

public class HoeItem extends DiggerItem {
    public HoeItem(Tier tier, int damage, float speed, Properties properties) {
        super((float) damage, speed, tier, BlockTags.f_144281_, properties);
    }
}
