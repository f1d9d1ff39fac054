// Stand-in for the host API net.minecraft.world.level.storage.loot.entries.LootItem: only what the mod calls.
package net.minecraft.world.level.storage.loot.entries;

import java.util.function.Consumer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.storage.loot.LootContext;

public class LootItem extends LootPoolEntryContainer {
    private final Item item;
    private final int weight, min, max;

    LootItem(Item item, int weight, int min, int max) {
        this.item = item;
        this.weight = weight;
        this.min = min;
        this.max = max;
    }

    @Override
    public void createItemStack(Consumer<ItemStack> output, LootContext context) {
        output.accept(new ItemStack(item, min >= max ? min : min + context.m_230907_().m_188503_(max - min + 1)));
    }

    @Override
    public int weight() {
        return weight;
    }

    public static LootPoolEntryContainer.Builder m_79579_(ItemLike item) {
        return of(item, 1, 1, 1);
    }

    /** An item entry as a data pack declares it: its weight and a uniform count from min to max. */
    public static LootPoolEntryContainer.Builder of(ItemLike item, int weight, int min, int max) {
        return () -> new LootItem(item.m_5456_(), weight, min, max);
    }
}
