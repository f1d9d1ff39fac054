/*
 * Extends VampireEntity with a melee hit that first runs m_6674_ for the main hand, then uses the
 * parent's result to decide exposure and m_5634_ healing.
 */
package com.melnetia.vampiredagger;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** A vampire whose hits expose players to vampirism and heal it. */
public class NobleEntity extends VampireEntity {
    public NobleEntity(EntityType<? extends NobleEntity> type, Level level) {
        super(type, level);
    }

    @Override
    public boolean m_7327_(Entity e) {
        this.m_6674_(InteractionHand.MAIN_HAND);
        boolean hit = super.m_7327_(e);
        if (hit && e instanceof Player p) {
            Vampirism.expose(p, Vampirism.Exposure.VAMPIRE, this.f_19796_.m_188501_());
        }
        // Healing needs only a landed hit, whether or not the target is a player.
        if (hit) this.m_5634_(1.0F);
        return hit;
    }
}
