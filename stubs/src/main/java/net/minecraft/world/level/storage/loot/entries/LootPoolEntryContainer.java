// Stand-in for the host API net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer: only what the mod calls.
package net.minecraft.world.level.storage.loot.entries;

import java.util.function.Consumer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;

public abstract class LootPoolEntryContainer {
    public abstract void createItemStack(Consumer<ItemStack> output, LootContext context);

    /** The entry's weight when its pool picks one entry per roll. */
    public int weight() {
        return 1;
    }

    public interface Builder {
        LootPoolEntryContainer m_7512_();
    }
}
