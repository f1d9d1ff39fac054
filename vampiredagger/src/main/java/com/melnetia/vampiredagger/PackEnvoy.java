/*
 * A persistent, passive pack envoy that wanders, looks at players and opens the pack interaction
 * when a player right-clicks it with the main hand. On the server it shows a "speech.pack" notice
 * and calls WolfPack.send with its own id. Damage from a living attacker makes it call
 * Werewolf.alert at its position. Its hurt and death sounds come from the "hunter" set.
 */
package com.melnetia.vampiredagger;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class PackEnvoy extends PathfinderMob {
    public PackEnvoy(EntityType<? extends PathfinderMob> type, Level level){super(type,level);m_21530_();}
    /**
     * A lower number means higher priority, so floating (0) wins over strolling (4) and looking at
     * players (5).
     */
    protected void m_8099_(){f_21345_.m_25352_(0,new FloatGoal(this));f_21345_.m_25352_(4,new WaterAvoidingRandomStrollGoal(this,.6));f_21345_.m_25352_(5,new LookAtPlayerGoal(this,Player.class,8.0F));}
    @Override public InteractionResult m_6071_(Player player, InteractionHand hand){
        // Only the main hand triggers the interaction, which keeps the notice from firing twice
        // per click. The client receives a result without sending anything.
        if(hand==InteractionHand.MAIN_HAND){if(player instanceof ServerPlayer sp){Notices.say(sp,this,Component.m_237115_("speech.pack"));WolfPack.send(sp,m_19879_(),true);}return InteractionResult.m_19078_(m_9236_().f_46443_);}
        return super.m_6071_(player,hand);
    }
    /**
     * Werewolf.alert is called only when the hit was accepted, on the server, and when the damage
     * came from a living entity.
     */
    @Override public boolean m_6469_(DamageSource source, float amount){boolean hit=super.m_6469_(source,amount);if(hit&&!m_9236_().f_46443_&&source.m_7639_() instanceof LivingEntity attacker)Werewolf.alert(m_9236_(),m_20183_(),attacker);return hit;}
    @Override protected SoundEvent m_7515_(){return SoundEvents.f_12625_;}
    @Override protected SoundEvent m_7975_(DamageSource d){return CreatureSounds.get("hunter", "hurt");}
    @Override protected SoundEvent m_5592_(){return CreatureSounds.get("hunter", "death");}
}
