/*
 * Defines a vampire variant whose m_7327_ override first calls m_6674_ with the main hand and then
 * defers to the inherited m_7327_. When that reports a hit, the struck player may be infected and
 * m_5634_(1) is called.
 */
package com.melnetia.vampiredagger;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class NobleEntity extends VampireEntity {
    public NobleEntity(EntityType<? extends NobleEntity> type, Level level) {
        super(type, level);
    }

    @Override
    public boolean m_7327_(Entity entity) {
        this.m_6674_(InteractionHand.MAIN_HAND);
        boolean hit = super.m_7327_(entity);
        // Infection needs a hit on a Player for whom m_7500_ is false, plus a random draw below
        // .5F. The threshold drops to .25F when FieldArmor.full(player, "hunter") is true.
        if (hit && entity instanceof Player player && !player.m_7500_() && this.f_19796_.m_188501_() < (FieldArmor.full(player, "hunter") ? .25F : .5F)) {
            Vampirism.infect(player);
        }
        if (hit) this.m_5634_(1);
        return hit;
    }
}
