// Stand-in for the host API net.minecraft.world.level.storage.loot.entries.LootItem: only what the mod calls.
package net.minecraft.world.level.storage.loot.entries;

import java.util.function.Consumer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.storage.loot.LootContext;

public class LootItem extends LootPoolEntryContainer {
    private final Item item;

    LootItem(Item item) {
        this.item = item;
    }

    @Override
    public void createItemStack(Consumer<ItemStack> output, LootContext context) {
        output.accept(new ItemStack(item));
    }

    public static LootPoolEntryContainer.Builder m_79579_(ItemLike item) {
        return () -> new LootItem(item.m_5456_());
    }
}
