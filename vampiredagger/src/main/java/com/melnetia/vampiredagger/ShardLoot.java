/*
 * Registers two global loot modifier codecs in the vampiredagger namespace, and both modifiers
 * hand their loot to smelt, which swaps each drop for its smelting recipe result. Smelting does so
 * only when the loot context's tool is a ShardPickaxe without the enchantment it checks. Charcoal
 * does so whenever ShardAxe.CHARCOAL.get() reads true at the moment the loot is rolled.
 */
package com.melnetia.vampiredagger;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Global loot modifiers of the shard tools; data/vampiredagger/loot_modifiers lists them.
 */
public final class ShardLoot {
    /**
     * SMELTING and CHARCOAL are entries of this register, so smelting and charcoal are the
     * serializer ids that the loot_modifiers JSON files name.
     */
    public static final DeferredRegister<Codec<? extends IGlobalLootModifier>> MODIFIERS =
            DeferredRegister.create(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, "vampiredagger");
    public static final RegistryObject<Codec<Smelting>> SMELTING = MODIFIERS.register("smelting", () -> Smelting.CODEC);
    public static final RegistryObject<Codec<Charcoal>> CHARCOAL = MODIFIERS.register("charcoal", () -> Charcoal.CODEC);

    /**
     * Replaces each drop by its furnace result, where it has one.
     */
    static ObjectArrayList<ItemStack> smelt(ObjectArrayList<ItemStack> loot, LootContext context) {
        Level level = context.m_78952_();
        // Each drop is looked up on its own in a one-slot container. A drop with no recipe stays
        // as it is, and a drop with a recipe is replaced in place, keeping its position in the
        // list.
        loot.replaceAll(stack -> level.m_7465_().m_44015_(RecipeType.f_44108_, new SimpleContainer(stack), level)
                .map(recipe -> {
                    // The recipe result is copied before its count is set, so the recipe's own
                    // result stack is left unchanged.
                    ItemStack result = recipe.m_8043_(level.m_9598_()).m_41777_();
                    // The drop's count is kept rather than the recipe's output count, so 3 raw
                    // drops become 3 smelted items.
                    result.m_41764_(stack.m_41613_());
                    return result;
                }).orElse(stack));
        // The same list is changed in place and returned.
        return loot;
    }

    /**
     * Ore broken with a shard pickaxe drops smelted, unless the tool has silk touch.
     */
    public static final class Smelting extends LootModifier {
        /**
         * codecStart reads only the conditions array, so a modifier JSON needs nothing beyond its
         * conditions.
         */
        static final Codec<Smelting> CODEC = RecordCodecBuilder.create(instance -> codecStart(instance).apply(instance, Smelting::new));

        Smelting(LootItemCondition[] conditions) { super(conditions); }

        @Override protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> loot, LootContext context) {
            // The tool parameter is absent for loot that no tool produced, and then the loot
            // passes through untouched.
            ItemStack tool = context.m_78953_(LootContextParams.f_81463_);
            if (tool == null || !(tool.m_41720_() instanceof ShardPickaxe)
                    || EnchantmentHelper.m_44843_(Enchantments.f_44985_, tool) > 0) return loot;
            return smelt(loot, context);
        }

        @Override public Codec<? extends IGlobalLootModifier> codec() { return CODEC; }
    }

    /**
     * Logs felled by the shard axe's right-click (ShardAxe.CHARCOAL) drop as charcoal.
     */
    public static final class Charcoal extends LootModifier {
        static final Codec<Charcoal> CODEC = RecordCodecBuilder.create(instance -> codecStart(instance).apply(instance, Charcoal::new));

        Charcoal(LootItemCondition[] conditions) { super(conditions); }

        @Override protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> loot, LootContext context) {
            // The flag is read each time loot is rolled, and while it is false the loot is
            // returned unchanged.
            return ShardAxe.CHARCOAL.get() ? smelt(loot, context) : loot;
        }

        @Override public Codec<? extends IGlobalLootModifier> codec() { return CODEC; }
    }
}
