/*
 * Static checks that decide whether a LivingDamageEvent caused by a player counts as feeding, and
 * how much of its damage counts.
 */
package com.melnetia.vampiredagger;

import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingDamageEvent;

final class BloodFeeding {
    private BloodFeeding() {}

    /**
     * Every condition must hold: server side, event not cancelled, finite positive amount, both
     * entities pass m_6084_, not the same entity, not an ArmorStand, neither m_7307_ the other,
     * the source's m_7640_ is the player, and the type is f_268464_. A player victim must also not
     * be m_7500_ or m_5833_, the server must exist with m_129799_ true, and player.m_7099_(victim)
     * must pass.
     */
    static boolean eligible(Player player, LivingDamageEvent event) {
        LivingEntity target = event.getEntity();
        return !target.m_9236_().f_46443_ && !event.isCanceled() && Float.isFinite(event.getAmount()) && event.getAmount() > 0.0F
                && player.m_6084_() && !player.m_5833_() && target.m_6084_()
                && (!(target instanceof Player victim)
                        || !victim.m_7500_()
                                && !victim.m_5833_()
                                && player.m_20194_() != null
                                && player.m_20194_().m_129799_()
                                && player.m_7099_(victim))
                && target != player
                && !(target instanceof ArmorStand)
                && !player.m_7307_(target)
                && !target.m_7307_(player)
                && event.getSource().m_7640_() == player
                && event.getSource().m_276093_(DamageTypes.f_268464_);
    }

    static float damage(LivingDamageEvent event) {
        // Caps the amount at the target's m_21223_ value floored at 0; e.g. 10 damage against 4
        // gives 4, and a negative m_21223_ gives 0.
        return Math.min(event.getAmount(), Math.max(0.0F, event.getEntity().m_21223_()));
    }
}
