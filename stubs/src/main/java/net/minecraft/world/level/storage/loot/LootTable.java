// Stand-in for the host API net.minecraft.world.level.storage.loot.LootTable: only what the mod calls.
package net.minecraft.world.level.storage.loot;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

public class LootTable {
    private final List<LootPool> pools = new ArrayList<>();

    public LootPool getPool(String name) {
        for (LootPool pool : pools)
            if (name.equals(pool.getName())) return pool;
        return null;
    }

    public void addPool(LootPool pool) {
        if (pool.getName() != null && getPool(pool.getName()) != null)
            throw new IllegalStateException("Duplicate pool name " + pool.getName());
        pools.add(pool);
    }

    /**
     * The game also runs table functions, splits oversized stacks and, with Forge, applies global
     * loot modifiers; none happens here.
     */
    public ObjectArrayList<ItemStack> m_287195_(LootParams params) {
        return roll(new LootContext(params, params.m_287182_().m_213780_()));
    }

    public ObjectArrayList<ItemStack> m_287214_(LootParams params, long seed) {
        return roll(new LootContext(params, RandomSource.m_216335_(seed)));
    }

    private ObjectArrayList<ItemStack> roll(LootContext context) {
        ObjectArrayList<ItemStack> items = new ObjectArrayList<>();
        for (LootPool pool : pools)
            pool.m_79053_(items::add, context);
        return items;
    }
}
