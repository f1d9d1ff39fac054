/*
 * A hostile mob that hunts players through FactionRelations. Outside a raid its melee hit attaches
 * it to the player through Vampirism.attach and then removes the leech. Every targeting path is
 * filtered, so a disallowed target cannot be chosen: the attack check, the ally check and target
 * assignment. A periodic hop helps it close the last few blocks.
 */
package com.melnetia.vampiredagger;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class LeechEntity extends Monster {
    @Override
    public boolean m_6779_(LivingEntity entity) {
        // Both the faction rule and the base check must allow the target.
        return FactionRelations.mayTarget(this, entity) && super.m_6779_(entity);
    }

    @Override
    public boolean m_7307_(Entity entity) {
        // Same-faction entities count as allies even when the base check says they are not.
        return FactionRelations.same(this, entity) || super.m_7307_(entity);
    }

    @Override
    public void m_6710_(LivingEntity target) {
        // A disallowed target is replaced by null, so goals that set a target directly cannot
        // bypass the faction rule.
        super.m_6710_(target != null && !FactionRelations.mayTarget(this, target) ? null : target);
    }

    public LeechEntity(EntityType<? extends Monster> type, Level level) { super(type, level); }
    @Override protected void m_8099_() {
        // Lower numbers have higher priority: floating, then melee at speed 1.15, then strolling,
        // then looking at players. Targeting picks the nearest player.
        f_21345_.m_25352_(0, new FloatGoal(this)); f_21345_.m_25352_(1, new MeleeAttackGoal(this,1.15,false));
        f_21345_.m_25352_(3, new RandomStrollGoal(this,.65)); f_21345_.m_25352_(4, new LookAtPlayerGoal(this,Player.class,6F));
        f_21346_.m_25352_(1, new NearestAttackableTargetGoal(this,Player.class,true));
    }
    // outside a raid a hit latches onto the player instead of dealing damage
    @Override public boolean m_7327_(Entity target) {
        // Entities carrying the BloodRaid key use the normal attack instead of latching on.
        if (getPersistentData().m_128403_("BloodRaid")) return super.m_7327_(target);
        if (target instanceof Player p && FactionRelations.mayTarget(this, p) && !p.m_7500_() && !p.m_5833_()
                && !Vampirism.attached(p)) {
            // The leech is removed once it has attached and reports a successful hit. Non-players,
            // protected players and players already attached get a false result and no damage.
            Vampirism.attach(p); m_146870_(); return true;
        }
        return false;
    }
    // periodic leap towards a nearby target
    @Override public void m_8107_() {
        super.m_8107_();
        // Runs on the server once every 25 ticks, while on the ground and within a squared
        // distance of 5 (about 2.24 blocks) of its target.
        if (!m_9236_().f_46443_ && m_5448_() != null && m_20096_() && f_19797_ % 25 == 0 && m_20280_(m_5448_())<5){
            // The horizontal push is the direction to the target scaled to 0.28, with an upward
            // speed of 0.28, and f_19812_ is set to true after the velocity is changed.
            Vec3 v=m_5448_().m_20182_().m_82546_(m_20182_()).m_82541_().m_82490_(.28); m_20334_(v.f_82479_,.28,v.f_82481_); f_19812_=true;
        }
    }
    @Override public boolean m_6040_(){return true;} @Override public boolean m_6063_(){return false;}
    @Override protected SoundEvent m_7515_(){return SoundEvents.f_12419_;} @Override protected SoundEvent m_7975_(DamageSource s){return SoundEvents.f_12421_;} @Override protected SoundEvent m_5592_(){return SoundEvents.f_12420_;}
}
