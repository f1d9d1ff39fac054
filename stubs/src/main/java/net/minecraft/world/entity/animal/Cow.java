// Stand-in for the host API net.minecraft.world.entity.animal.Cow: only what the mod calls.
package net.minecraft.world.entity.animal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.goal.BreedGoal;
import net.minecraft.world.level.Level;

public class Cow extends Animal {
    public Cow(EntityType<? extends Cow> type, Level level) {
        super(type, level);
    }

    /**
     * The game's cow registers more goals; this stub only breeding.
     */
    @Override protected void m_8099_() { f_21345_.m_25352_(2, new BreedGoal(this, 1.0)); }

    @Override public Cow m_142606_(ServerLevel level, AgeableMob partner) { return EntityType.f_20557_.m_20615_(level); }
}
