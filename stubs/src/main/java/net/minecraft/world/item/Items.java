// Stand-in for the host API net.minecraft.world.item.Items: only what the mod calls.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Declares only the items below, while vanilla Items declares one field for every item in the
 * game.
 */
public class Items {
    /**
     * Air is a plain Item in this stub, while vanilla registers it as an AirItem bound to the air
     * block.
     */
    public static final Item f_41852_ = register("air", new Item(new Item.Properties()));
    /**
     * Several items here are registered with their field name as the id instead of a vanilla item
     * id, so a lookup by the vanilla id finds nothing.
     */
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
    public static final Item f_42777_ = register("bell", new BlockItem(Blocks.f_50680_, new Item.Properties()));
    public static final Item f_42383_ = register("iron_sword", new SwordItem(Tiers.IRON, 3, -2.4F, new Item.Properties()));
    public static final Item f_42384_ = register("iron_shovel", new ShovelItem(Tiers.IRON, 1.5F, -3.0F, new Item.Properties()));
    public static final Item f_42385_ = register("iron_pickaxe", new PickaxeItem(Tiers.IRON, 1, -2.8F, new Item.Properties()));
    public static final Item f_42386_ = register("iron_axe", new AxeItem(Tiers.IRON, 6.0F, -3.1F, new Item.Properties()));
    public static final Item f_42573_ = register("filled_map", new MapItem(new Item.Properties()));
    public static final Item f_42690_ = register("enchanted_book", new EnchantedBookItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)));
    public static final Item f_42740_ = register("shield", new ShieldItem(new Item.Properties().m_41503_(336)));
    public static final Item f_42502_ = register("cake", new BlockItem(Blocks.f_50145_, new Item.Properties().m_41487_(1)));
    public static final Item f_42499_ = register("bone_meal", new BoneMealItem(new Item.Properties()));

    // The item of each other vanilla block the mod names: a block item under the block's own id.
    static {
        for (Block block : new Block[]{
                Blocks.f_50069_, Blocks.f_50387_, Blocks.f_50440_, Blocks.f_50493_, Blocks.f_50546_, Blocks.f_50652_,
                Blocks.f_50705_, Blocks.f_50741_, Blocks.f_50745_, Blocks.f_49994_, Blocks.f_50000_, Blocks.f_50004_,
                Blocks.f_50005_, Blocks.f_50009_, Blocks.f_50046_, Blocks.f_50049_, Blocks.f_50050_, Blocks.f_50058_,
                Blocks.f_50065_, Blocks.f_50021_, Blocks.f_50026_, Blocks.f_50028_, Blocks.f_50034_, Blocks.f_50035_,
                Blocks.f_50036_, Blocks.f_50039_, Blocks.f_50041_, Blocks.f_50101_, Blocks.f_50102_, Blocks.f_50106_,
                Blocks.f_50107_, Blocks.f_50108_, Blocks.f_50070_, Blocks.f_50071_, Blocks.f_50072_, Blocks.f_50073_,
                Blocks.f_50074_, Blocks.f_50078_, Blocks.f_50079_, Blocks.f_50080_, Blocks.f_50081_, Blocks.f_50086_,
                Blocks.f_50087_, Blocks.f_50091_, Blocks.f_50093_, Blocks.f_50155_, Blocks.f_50164_, Blocks.f_50172_,
                Blocks.f_50129_, Blocks.f_50132_, Blocks.f_50138_, Blocks.f_50144_, Blocks.f_50147_, Blocks.f_50148_,
                Blocks.f_50208_, Blocks.f_50209_, Blocks.f_50214_, Blocks.f_50221_, Blocks.f_50222_, Blocks.f_50223_,
                Blocks.f_50224_, Blocks.f_50225_, Blocks.f_50183_, Blocks.f_50184_, Blocks.f_50185_, Blocks.f_50191_,
                Blocks.f_50194_, Blocks.f_50255_, Blocks.f_50256_, Blocks.f_50265_, Blocks.f_50269_, Blocks.f_50274_,
                Blocks.f_50275_, Blocks.f_50276_, Blocks.f_50310_, Blocks.f_50322_, Blocks.f_50330_, Blocks.f_50301_,
                Blocks.f_50363_, Blocks.f_50365_, Blocks.f_50370_, Blocks.f_50373_, Blocks.f_50378_, Blocks.f_50379_,
                Blocks.f_50381_, Blocks.f_50384_, Blocks.f_50386_, Blocks.f_50335_, Blocks.f_50336_, Blocks.f_50348_,
                Blocks.f_50350_, Blocks.f_50398_, Blocks.f_50399_, Blocks.f_50403_, Blocks.f_50411_, Blocks.f_50479_,
                Blocks.f_50483_, Blocks.f_50484_, Blocks.f_50450_, Blocks.f_50453_, Blocks.f_50631_, Blocks.f_50605_,
                Blocks.f_50609_, Blocks.f_50617_, Blocks.f_50618_, Blocks.f_50619_, Blocks.f_50620_, Blocks.f_50621_,
                Blocks.f_50623_, Blocks.f_50624_, Blocks.f_50625_, Blocks.f_50679_, Blocks.f_50681_, Blocks.f_50682_,
                Blocks.f_50683_, Blocks.f_50701_, Blocks.f_50715_, Blocks.f_50716_, Blocks.f_50723_, Blocks.f_50729_,
                Blocks.f_50730_, Blocks.f_50735_, Blocks.f_50737_, Blocks.f_50738_, Blocks.f_50711_, Blocks.f_152475_,
                Blocks.f_152481_, Blocks.f_152496_, Blocks.f_152523_, Blocks.f_152540_, Blocks.f_152542_,
                Blocks.f_152543_, Blocks.f_152544_, Blocks.f_152548_, Blocks.f_152550_, Blocks.f_152551_,
                Blocks.f_152552_, Blocks.f_152553_, Blocks.f_152554_, Blocks.f_152555_, Blocks.f_152559_,
                Blocks.f_152560_, Blocks.f_152561_, Blocks.f_152587_, Blocks.f_152589_, Blocks.f_152590_,
                Blocks.f_152591_, Blocks.f_152592_, Blocks.f_152593_, Blocks.f_152594_, Blocks.f_220844_,
                Blocks.f_220848_, Blocks.f_220851_, Blocks.f_220865_})
            register(BuiltInRegistries.f_256975_.m_7981_(block).m_135815_(), new BlockItem(block, new Item.Properties()));
    }

    private static FoodProperties food(int nutrition, float saturation) {
        return new FoodProperties.Builder().m_38760_(nutrition).m_38758_(saturation).m_38767_();
    }

    /**
     * Registers through Forge's item registry, while vanilla Items registers each item straight
     * into the built-in item registry.
     */
    private static Item register(String name, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", name), item);
        return item;
    }
}
