/*
 * A Zombie subclass whose targeting, alliance and interaction defer to FactionRelations. It adds a
 * goal to attack entities enemy picks, refuses targets that mayTarget rejects when they are set,
 * and drops them on a later tick if they stop qualifying. Right-clicking it empty-handed without
 * m_36341_ shows an ally or threat line chosen by same.
 */
package com.melnetia.vampiredagger;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class VampireEntity extends Zombie {
    public VampireEntity(EntityType<? extends Zombie> type, Level level) { super(type, level); }

    @Override protected void m_8099_() {
        super.m_8099_();
        // Added at priority 2 alongside the goals inherited from super.
        f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, LivingEntity.class, 10, true, false,
                entity -> FactionRelations.enemy(this, entity)));
    }
    @Override public boolean m_7307_(Entity entity) { return FactionRelations.same(this, entity) || super.m_7307_(entity); }
    @Override public boolean m_6779_(LivingEntity target) {
        return FactionRelations.mayTarget(this, target) && super.m_6779_(target);
    }

    @Override public void m_6710_(@javax.annotation.Nullable LivingEntity target) {
        // Filtered when set, so no caller can store a target mayTarget rejects; null still passes
        // through to clear it.
        super.m_6710_(target == null || FactionRelations.mayTarget(this, target) ? target : null);
    }

    @Override public void m_8119_() {
        // Re-checked every tick, so a target that mayTarget later rejects is dropped before super
        // runs.
        if (m_5448_() != null && !FactionRelations.mayTarget(this, m_5448_())) m_6710_(null);
        super.m_8119_();
    }

    @Override public InteractionResult m_6071_(Player player, InteractionHand hand) {
        if (hand == InteractionHand.MAIN_HAND && player.m_21120_(hand).m_41619_() && !player.m_36341_()) {
            if (!m_9236_().f_46443_) Notices.say(player, this, Component.m_237115_(FactionRelations.same(this, player)
                    ? "speech.vampire_ally" : "speech.vampire_threat"));
            return InteractionResult.m_19078_(m_9236_().f_46443_);
        }
        return super.m_6071_(player, hand);
    }

    /**
     * Any argument is replaced with false before it reaches super.
     */
    @Override public void m_6863_(boolean baby) { super.m_6863_(false); }
    @Override protected boolean m_7593_() { return false; }
    @Override public boolean m_7327_(Entity target) {
        boolean hit = super.m_7327_(target);
        if (hit && !m_9236_().f_46443_) m_5496_(CreatureSounds.get("vampire", "attack"), 0.7F, 1.0F);
        // Wolf-pack players hit by any vampire except a NobleEntity get a VAMPIRE exposure roll,
        // using a random float from f_19796_.
        if (hit && !(this instanceof NobleEntity) && target instanceof Player p && WolfPack.member(p))
            Vampirism.expose(p, Vampirism.Exposure.VAMPIRE, f_19796_.m_188501_());
        return hit;
    }

    @Override protected SoundEvent m_7515_() { return CreatureSounds.get("vampire", "ambient"); }
    @Override protected SoundEvent m_7975_(DamageSource source) { return CreatureSounds.get("vampire", "hurt"); }
    @Override protected SoundEvent m_5592_() { return CreatureSounds.get("vampire", "death"); }
}
