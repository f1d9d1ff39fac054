/*
 * Item used from either hand that gives the ArsenalWeapon held in the other hand a garlic_hits
 * value of 16, using up one coating unless player.m_7500_() is true.
 */
package com.melnetia.vampiredagger;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class GarlicCoatingItem extends Item {
    public GarlicCoatingItem() { super(new Item.Properties()); }
    @Override public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand); ItemStack weapon = player.m_21120_(hand == InteractionHand.MAIN_HAND ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND);
        // Any other item in the other hand, including an empty stack, returns m_19100_ and leaves
        // both stacks untouched.
        if (!(weapon.m_41720_() instanceof ArsenalWeapon)) return InteractionResultHolder.m_19100_(stack);
        // The tag write and the shrink run only when level.f_46443_ is false; the weapon's tag is
        // fetched or created by m_41784_ before 16 is written.
        if (!level.f_46443_) { weapon.m_41784_().m_128405_("garlic_hits", 16); if (!player.m_7500_()) stack.m_41774_(1); }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }
}
