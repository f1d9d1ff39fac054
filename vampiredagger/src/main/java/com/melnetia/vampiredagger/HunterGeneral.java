/*
 * A zombie-based NightMob that acts as a recruiter for non-infected players. A main-hand use by an
 * uninfected player, while m_5448_ returns null, opens the SilverOrder screen for this entity's id
 * on the server. All other interactions go to the parent class. After it is loaded from a tag, the
 * automatic name with the order.general.name key is cleared.
 */
package com.melnetia.vampiredagger;

import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class HunterGeneral extends NightMob {

    public HunterGeneral(EntityType<? extends Zombie> type, Level level) { super(type, level); m_21530_(); }

    @Override public InteractionResult m_6071_(Player player, InteractionHand hand) {
        // An infected player, an off-hand use, or a non-null m_5448_ falls through to the parent's
        // handling.
        if (hand == InteractionHand.MAIN_HAND && !Vampirism.infected(player) && m_5448_() == null) {
            if (player instanceof ServerPlayer sp) SilverOrder.open(sp, m_19879_());
            return InteractionResult.m_19078_(m_9236_().f_46443_);
        }
        return super.m_6071_(player, hand);
    }

    /**
     * The parent class restores the saved data first, so the clearing step sees the name that was
     * loaded.
     */
    @Override public void m_7378_(CompoundTag tag) { super.m_7378_(tag); Notices.clearAutomaticName(this, Set.of("order.general.name")); }
}
