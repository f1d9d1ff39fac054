// Stand-in for the host API net.minecraft.world.level.storage.loot.predicates.LootItemCondition: only what the mod calls.
package net.minecraft.world.level.storage.loot.predicates;

import java.util.function.Predicate;
import net.minecraft.world.level.storage.loot.LootContext;

public interface LootItemCondition extends Predicate<LootContext> {
    interface Builder {
        LootItemCondition m_6409_();
    }
}
