/*
 * Vampire mob built on Zombie. m_6863_ always forwards false to the superclass whatever it is
 * given, and m_7593_ returns false. Its ambient, hurt and death sounds come from CreatureSounds
 * under the "vampire" key. After a hit that the superclass reports as successful, it plays the
 * attack sound when f_46443_ is false. It also hands a target who is a WolfPack member to
 * Vampirism.expose with a random float, unless the attacker is a NobleEntity.
 */
package com.melnetia.vampiredagger;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class VampireEntity extends Zombie {
    public VampireEntity(EntityType<? extends Zombie> type, Level level) {
        super(type, level);
    }

    @Override
    public void m_6863_(boolean baby) {
        super.m_6863_(false);
    }

    @Override
    protected boolean m_7593_() {
        return false;
    }

    @Override
    public boolean m_7327_(Entity target) {
        boolean hit = super.m_7327_(target);
        if (hit && !m_9236_().f_46443_) m_5496_(CreatureSounds.get("vampire", "attack"), 0.7F, 1.0F);
        // NobleEntity inherits this method, so the instanceof test stops nobles from exposing pack
        // members.
        if (hit && !(this instanceof NobleEntity) && target instanceof Player player && WolfPack.member(player))
            Vampirism.expose(player, Vampirism.Exposure.VAMPIRE, f_19796_.m_188501_());
        return hit;
    }

    @Override
    protected SoundEvent m_7515_() {
        return CreatureSounds.get("vampire", "ambient");
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return CreatureSounds.get("vampire", "hurt");
    }

    @Override
    protected SoundEvent m_5592_() {
        return CreatureSounds.get("vampire", "death");
    }
}
