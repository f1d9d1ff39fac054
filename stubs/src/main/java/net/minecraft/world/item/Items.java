// Stand-in for the host API net.minecraft.world.item.Items: only what the mod calls.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

public class Items {
    public static final Item f_41852_ = register("air", new Item(new Item.Properties()));
    public static final Item f_151049_ = register("f_151049_", new Item(new Item.Properties()));
    public static final Item f_151052_ = register("f_151052_", new Item(new Item.Properties()));
    public static final Item f_41834_ = register("iron_ore", new BlockItem(Blocks.f_49996_, new Item.Properties()));
    public static final Item f_41837_ = register("oak_log", new BlockItem(Blocks.f_49999_, new Item.Properties()));
    public static final Item f_41905_ = register("f_41905_", new Item(new Item.Properties()));
    public static final Item f_41950_ = register("f_41950_", new Item(new Item.Properties()));
    public static final Item f_42083_ = register("f_42083_", new Item(new Item.Properties()));
    public static final Item f_42109_ = register("f_42109_", new Item(new Item.Properties()));
    public static final Item f_42399_ = register("f_42399_", new Item(new Item.Properties()));
    public static final Item f_42404_ = register("wheat_seeds", new Item(new Item.Properties()));
    public static final Item f_42405_ = register("wheat", new Item(new Item.Properties()));
    public static final Item f_42406_ = register("bread", new Item(new Item.Properties().m_41489_(food(5, 0.6F))));
    public static final Item f_42414_ = register("charcoal", new Item(new Item.Properties()));
    public static final Item f_42416_ = register("iron_ingot", new Item(new Item.Properties()));
    public static final Item f_42420_ = register("f_42420_", new Item(new Item.Properties()));
    public static final Item f_42454_ = register("leather", new Item(new Item.Properties()));
    public static final Item f_42517_ = register("book", new Item(new Item.Properties()));
    public static final Item f_42522_ = register("compass", new Item(new Item.Properties()));
    public static final Item f_42524_ = register("f_42524_", new Item(new Item.Properties()));
    public static final Item f_42579_ = register("beef", new Item(new Item.Properties().m_41489_(food(3, 0.3F))));
    public static final Item f_42580_ = register("cooked_beef", new Item(new Item.Properties().m_41489_(food(8, 0.8F))));
    public static final Item f_42590_ = register("glass_bottle", new Item(new Item.Properties()));
    public static final Item f_42616_ = register("emerald", new Item(new Item.Properties()));
    public static final Item f_42619_ = register("carrot", new Item(new Item.Properties().m_41489_(food(3, 0.6F))));
    public static final Item f_42620_ = register("potato", new Item(new Item.Properties().m_41489_(food(1, 0.3F))));
    public static final Item f_42656_ = register("f_42656_", new Item(new Item.Properties()));
    public static final Item f_42676_ = register("map", new Item(new Item.Properties()));
    public static final Item f_42749_ = register("f_42749_", new Item(new Item.Properties()));
    public static final Item f_42752_ = register("f_42752_", new Item(new Item.Properties()));
    public static final Item f_42777_ = register("bell", new Item(new Item.Properties()));
    public static final Item f_42383_ = register("iron_sword", new SwordItem(Tiers.IRON, 3, -2.4F, new Item.Properties()));
    public static final Item f_42384_ = register("iron_shovel", new ShovelItem(Tiers.IRON, 1.5F, -3.0F, new Item.Properties()));
    public static final Item f_42385_ = register("iron_pickaxe", new PickaxeItem(Tiers.IRON, 1, -2.8F, new Item.Properties()));
    public static final Item f_42386_ = register("iron_axe", new AxeItem(Tiers.IRON, 6.0F, -3.1F, new Item.Properties()));
    public static final Item f_42573_ = register("filled_map", new MapItem(new Item.Properties()));
    public static final Item f_42690_ = register("enchanted_book", new EnchantedBookItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)));
    public static final Item f_42740_ = register("shield", new ShieldItem(new Item.Properties().m_41503_(336)));

    private static FoodProperties food(int nutrition, float saturation) {
        return new FoodProperties.Builder().m_38760_(nutrition).m_38758_(saturation).m_38767_();
    }

    private static Item register(String name, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", name), item);
        return item;
    }
}
