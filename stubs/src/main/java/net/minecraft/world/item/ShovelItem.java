// Stand-in for the host API net.minecraft.world.item.ShovelItem: only what the mod calls.
package net.minecraft.world.item;

import net.minecraft.tags.BlockTags;

public class ShovelItem extends DiggerItem {
    public ShovelItem(Tier tier, float damage, float speed, Properties properties) {
        super((float) damage, speed, tier, BlockTags.f_144283_, properties);
    }
}
