// Stand-in for the host API net.minecraft.world.item.AxeItem: only what the mod calls.
package net.minecraft.world.item;

import net.minecraft.tags.BlockTags;

public class AxeItem extends DiggerItem {
    public AxeItem(Tier tier, float damage, float speed, Properties properties) {
        super((float) damage, speed, tier, BlockTags.f_144280_, properties);
    }
}
