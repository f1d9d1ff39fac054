// Stand-in for the host API net.minecraft.world.level.storage.loot.predicates.ExplosionCondition: only what the mod calls.
package net.minecraft.world.level.storage.loot.predicates;

import net.minecraft.world.level.storage.loot.LootContext;

public class ExplosionCondition implements LootItemCondition {
    @Override
    public boolean test(LootContext context) {
        return true;
    }

    public static LootItemCondition.Builder m_81661_() {
        return ExplosionCondition::new;
    }
}
