// Stand-in for the host API net.minecraft.world.entity.animal.Pig: only what the mod calls.
package net.minecraft.world.entity.animal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.goal.BreedGoal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class Pig extends Animal {
    public Pig(EntityType<? extends Pig> type, Level level) {
        super(type, level);
    }

    /**
     * The game's pig registers more goals; this stub registers only breeding.
     */
    @Override protected void m_8099_() { f_21345_.m_25352_(2, new BreedGoal(this, 1.0)); }

    @Override public Pig m_142606_(ServerLevel level, AgeableMob partner) { return EntityType.f_20510_.m_20615_(level); }

    @Override public boolean m_6898_(ItemStack stack) { return stack.m_150930_(Items.f_42619_) || stack.m_150930_(Items.f_42620_); }
}
