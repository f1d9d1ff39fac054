/*
 * Defines the hunter general mob, a NightMob with a translated custom name whose main-hand
 * interaction opens the SilverOrder screen instead of the normal mob interaction.
 */
package com.melnetia.vampiredagger;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class HunterGeneral extends NightMob {
    public HunterGeneral(EntityType<? extends Zombie> t, Level l) { super(t, l); m_21530_(); m_6593_(Component.m_237115_("order.general.name")); }
    @Override public InteractionResult m_6071_(Player p, InteractionHand h) {
        // Only players who are not infected open the screen, and only while m_5448_() is null;
        // every other case falls back to the inherited interaction.
        if (h == InteractionHand.MAIN_HAND && !Vampirism.infected(p) && m_5448_() == null) {
            // The screen is opened only for server players and receives this entity's id.
            if (p instanceof ServerPlayer sp) SilverOrder.open(sp, m_19879_());
            return InteractionResult.m_19078_(m_9236_().f_46443_);
        }
        return super.m_6071_(p, h);
    }
}
