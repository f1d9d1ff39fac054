/*
 * A vampire that is given a fang in its main hand when created, and that passes its own
 * translation key to Notices.clearAutomaticName after loading saved data.
 */
package com.melnetia.vampiredagger;

import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

/** Vampire variant that holds a fang which it never drops. */
public final class VampireScout extends VampireEntity {
    public VampireScout(EntityType<? extends VampireScout> type, Level level) {
        super(type, level);
        m_8061_(EquipmentSlot.MAINHAND, new ItemStack((ItemLike) Expansion.FANG.get()));
        m_21409_(EquipmentSlot.MAINHAND, 0F);
    }
    @Override public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // This runs after super so that it acts on the state the base load has just restored.
        Notices.clearAutomaticName(this, Set.of("entity.vampiredagger.vampire_scout"));
    }
}
