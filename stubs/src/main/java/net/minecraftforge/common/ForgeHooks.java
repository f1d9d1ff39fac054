// Stand-in for the host API net.minecraftforge.common.ForgeHooks: only what the mod calls.
package net.minecraftforge.common;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;

public class ForgeHooks {
    private static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> FORGE_ATTRIBUTES = new HashMap<>();

    /** The global loot modifiers that data/forge/loot_modifiers/global_loot_modifiers.json lists, in its order. */
    public static final List<IGlobalLootModifier> LOOT_MODIFIERS = new ArrayList<>();

    /**
     * Hands out the mutable map itself, whereas Forge returns an unmodifiable view.
     */
    public static Map<EntityType<? extends LivingEntity>, AttributeSupplier> getAttributesView() { return FORGE_ATTRIBUTES; }

    public static ObjectArrayList<ItemStack> modifyLoot(ResourceLocation lootTableId, ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        // The table id is ignored and modifiers come from the static list; Forge's also records
        // the id on the context.
        for (IGlobalLootModifier modifier : LOOT_MODIFIERS) generatedLoot = modifier.apply(generatedLoot, context);
        return generatedLoot;
    }
}
