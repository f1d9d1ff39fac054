/*
 * When a monster joins a server-side level, it gets a targeting goal at priority 3 that picks the
 * nearest NightMob whose hunter() returns true.
 */
package com.melnetia.vampiredagger;

import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vampiredagger")
public final class HunterConflict {
    @SubscribeEvent public static void join(EntityJoinLevelEvent e) {
        // The goal is not added for client-side joins, for entities that are not monsters, for
        // NightMobs themselves, or for a DeepCreature whose id Discovery reports as peaceful.
        if (e.getLevel().f_46443_ || !(e.getEntity() instanceof Monster monster)
                || (Object) monster instanceof NightMob
                || monster instanceof DeepCreature creature && Discovery.peaceful(creature.id())) return;
        // The goal uses 10 as its random interval, needs line of sight (true), and does not
        // require a reachable path (false).
        monster.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(monster, NightMob.class, 10, true,
                false, target -> target instanceof NightMob night && night.hunter()));
    }
}
