// Stand-in for the host API net.minecraft.world.level.storage.loot.LootPool: only what the mod calls.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public class LootPool {
    private final String name;
    private final List<LootPoolEntryContainer> entries;
    private final List<LootItemCondition> conditions;
    private final int minRolls, maxRolls;

    LootPool(String name, List<LootPoolEntryContainer> entries, List<LootItemCondition> conditions, int minRolls, int maxRolls) {
        this.name = name;
        this.entries = List.copyOf(entries);
        this.conditions = List.copyOf(conditions);
        this.minRolls = minRolls;
        this.maxRolls = maxRolls;
    }

    public String getName() {
        return name;
    }

    /**
     * Unlike the game, rolls get no luck bonus, weights no quality adjustment, and neither pool
     * nor entries run item functions or per-entry conditions.
     */
    public void m_79053_(Consumer<ItemStack> output, LootContext context) {
        for (LootItemCondition condition : conditions)
            if (!condition.test(context)) return;
        if (entries.isEmpty()) return;
        // Each roll picks one entry by weight.
        int total = entries.stream().mapToInt(LootPoolEntryContainer::weight).sum();
        int rolls = minRolls >= maxRolls ? minRolls : minRolls + context.m_230907_().m_188503_(maxRolls - minRolls + 1);
        for (int i = 0; i < rolls; i++) {
            int pick = entries.size() == 1 ? 0 : context.m_230907_().m_188503_(total);
            for (LootPoolEntryContainer entry : entries) {
                if ((pick -= entry.weight()) < 0) {
                    entry.createItemStack(output, context);
                    break;
                }
            }
        }
    }

    public static Builder m_79043_() {
        return new Builder();
    }

    public static class Builder {
        private String name;
        private final List<LootPoolEntryContainer> entries = new ArrayList<>();
        private final List<LootItemCondition> conditions = new ArrayList<>();
        private int minRolls = 1, maxRolls = 1;

        /** A uniform number of rolls from min to max, as a data pack's pool declares it (one by default). */
        public Builder rolls(int min, int max) {
            minRolls = min;
            maxRolls = max;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder m_79076_(LootPoolEntryContainer.Builder entry) {
            entries.add(entry.m_7512_());
            return this;
        }

        public Builder m_79080_(LootItemCondition.Builder condition) {
            conditions.add(condition.m_6409_());
            return this;
        }

        public LootPool m_79082_() {
            return new LootPool(name, entries, conditions, minRolls, maxRolls);
        }
    }
}
