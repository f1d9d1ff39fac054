/*
 * A passive pathfinding mob that never despawns, floats in water, wanders, and looks at nearby
 * players. A main-hand right-click sends the clicking server player a WolfPack message carrying
 * this mob's entity id, and its hurt and death sounds come from the "hunter" set in
 * CreatureSounds.
 */
package com.melnetia.vampiredagger;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class PackEnvoy extends PathfinderMob {
    /**
     * Persistence is set in the constructor, so every instance stays loaded instead of despawning
     * with distance.
     */
    public PackEnvoy(EntityType<? extends PathfinderMob> type, Level level) { super(type, level); m_21530_(); }
    /**
     * A lower number means higher priority, so floating comes before wandering, and wandering
     * before looking at players.
     */
    @Override protected void m_8099_() {
        f_21345_.m_25352_(0, new FloatGoal(this));
        f_21345_.m_25352_(4, new WaterAvoidingRandomStrollGoal(this, .6D));
        f_21345_.m_25352_(5, new LookAtPlayerGoal(this, Player.class, 8f));
    }
    @Override public InteractionResult m_6071_(Player player, InteractionHand hand) {
        // Only the main hand opens the pack screen, so an off-hand click falls through to default
        // mob handling. The result is SUCCESS on the client and CONSUME on the server, and the
        // message is sent only on the server side.
        if (hand == InteractionHand.MAIN_HAND) { if (player instanceof ServerPlayer sp) WolfPack.send(sp, m_19879_(), true); return InteractionResult.m_19078_(m_9236_().f_46443_); }
        return super.m_6071_(player, hand);
    }
    @Override protected SoundEvent m_7515_() { return SoundEvents.f_12625_; }
    @Override protected SoundEvent m_7975_(DamageSource source) { return CreatureSounds.get("hunter", "hurt"); }
    @Override protected SoundEvent m_5592_() { return CreatureSounds.get("hunter", "death"); }
}
