/*
 * A sword-based item whose use action fires a BloodClot and whose swing plays a sound through
 * VampireDaggerMod.play. Use is refused when the player's m_21223_() is at or below 2.0, unless
 * m_7500_() holds, because each successful shot subtracts 2.0 from that value. Otherwise, only
 * where level.m_5776_() is false, it builds the clot at the player, aims it from the player's
 * rotation and adds it to the level.
 */
package com.melnetia.vampiredagger;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.level.Level;

public class DaggerItem extends SwordItem {
    public DaggerItem() {
        super(Tiers.IRON, 1, -1.6F, new Item.Properties().m_41503_(500));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Firing costs health, so refuse when the player is too low
        if (!player.m_7500_() && player.m_21223_() <= 2.0F) {
            if (!level.m_5776_()) {
                player.m_5661_(Component.m_237115_("message.vampiredagger.low_health"), true);
            }
            return InteractionResultHolder.m_19100_(stack);
        }
        if (!level.m_5776_()) {
            BloodClot clot = new BloodClot((EntityType) VampireDaggerMod.BLOOD_CLOT.get(), level);
            clot.m_5602_(player);
            clot.m_6034_(player.m_20185_(), player.m_20188_() - 0.1, player.m_20189_());
            clot.m_37251_(player, player.m_146909_(), player.m_146908_(), 0F, 1.5F, 0.5F);
            // The cost and the sound apply only when m_7967_ returns true, so a clot the level
            // does not accept costs nothing.
            if (level.m_7967_(clot)) {
                if (!player.m_7500_()) {
                    player.m_21153_(player.m_21223_() - 2.0F);
                }
                VampireDaggerMod.play(player, VampireDaggerMod.SHOOT.get(), 0.65F);
            }
        }
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    @Override
    public boolean onEntitySwing(ItemStack stack, LivingEntity entity) {
        if (!entity.f_20911_) {
            VampireDaggerMod.play(entity, VampireDaggerMod.SWING.get(), 0.4F);
        }
        return super.onEntitySwing(stack, entity);
    }
}
