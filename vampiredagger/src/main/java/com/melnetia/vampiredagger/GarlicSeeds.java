/*
 * Adds a pool to the vanilla grass and tall grass block loot tables so that breaking grass can
 * also drop garlic seeds; every other table is returned unchanged.
 */
package com.melnetia.vampiredagger;

import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.predicates.ExplosionCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraftforge.event.LootTableLoadEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vampiredagger")
public final class GarlicSeeds {
    @SubscribeEvent public static void loot(LootTableLoadEvent e) {
        // The namespace check comes first, so a grass table from any other namespace gets no pool
        // even if its path matches.
        if (!e.getName().m_135827_().equals("minecraft")) return;
        if (!e.getName().m_135815_().equals("blocks/grass") && !e.getName().m_135815_().equals("blocks/tall_grass")) return;
        // The pool holds one entry. Its roll succeeds with chance 0.125, which is one grass break
        // in eight on average, and the explosion survival condition also applies when the grass is
        // blown up.
        e.getTable().addPool(LootPool.m_79043_().name("vampiredagger_garlic")
                .m_79076_(LootItem.m_79579_(Expedition.get("garlic_seeds")))
                .m_79080_(LootItemRandomChanceCondition.m_81927_(0.125F))
                .m_79080_(ExplosionCondition.m_81661_()).m_79082_());
    }
}
