/*
 * Declares and registers the mod's expansion content: a creative tab, items including armour
 * pieces and spawn eggs, a chapel feature, blocks with matching block items, and three monster
 * entity types. Every holder is a deferred RegistryObject whose supplier runs only when its
 * registry is filled, so fields can refer to one another regardless of declaration order.
 * init(bus) attaches this class's registers to the bus and subscribes three handlers, which give
 * each new entity type its attributes and spawn rule and add items to vanilla creative tabs. Items
 * go through item(); blocks go through block(), which also creates an item for each block.
 */
package com.melnetia.vampiredagger;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class Expansion {
    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.f_279569_, "vampiredagger");

    /**
     * TAB exists only once init attaches TABS to the bus, and the builder lambdas run at
     * registration and content-building time rather than during class initialisation.
     */
    public static final RegistryObject<CreativeModeTab> TAB = TABS.register("vampiredagger", () ->
            CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.vampiredagger"))
                    .m_257737_(() -> new ItemStack(VampireDaggerMod.VAMPIRE_DAGGER.get()))
                    .m_257501_((parameters, output) -> {
                        // Added before the loop, so the stack from GuideBook.create() comes first
                        // in the tab.
                        output.m_246342_(GuideBook.create());
                        VampireDaggerMod.ITEMS.getEntries().forEach(entry -> {
                            // The comparison is by reference against the RegistryObject that
                            // item() returned, so the plain guide item is left out and only the
                            // book stack represents it. GUIDE is declared below TAB but is read
                            // only when the contents are built, after all static fields are set,
                            // so it is not null here.
                            if (entry != Expansion.GUIDE) output.m_246326_(entry.get());
                        });
                    })
                    .m_257652_());

    public static final RegistryObject<Item> GUIDE = item("field_guide", GuideItem::new);
    public static final RegistryObject<Item> DRILL = item("noctite_drill", NoctiteDrill::new);
    public static final RegistryObject<Item> PICKAXE = item("shard_pickaxe", ShardPickaxe::new);
    public static final RegistryObject<Item> AXE = item("shard_axe", ShardAxe::new);

    /**
     * CHAPEL is part of the game only after init attaches FEATURES to the bus.
     */
    public static final DeferredRegister<net.minecraft.world.level.levelgen.feature.Feature<?>> FEATURES =
            DeferredRegister.create(ForgeRegistries.FEATURES, "vampiredagger");

    public static final RegistryObject<net.minecraft.world.level.levelgen.feature.Feature<net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration>> CHAPEL =
            FEATURES.register("chapel", ChapelFeature::new);

    /**
     * Shared by block() and PORTAL; init attaches it to the bus.
     */
    public static final DeferredRegister<net.minecraft.world.level.block.Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "vampiredagger");

    /**
     * The entity types go into VampireDaggerMod.ENTITIES, which init here does not attach. Each
     * type also needs the attribute map that attributes() supplies.
     */
    public static final RegistryObject<EntityType<LeechEntity>> LEECH = VampireDaggerMod.ENTITIES.register("leech",
            () -> EntityType.Builder.m_20704_(LeechEntity::new, MobCategory.MONSTER).m_20699_(0.35f, 0.18f).m_20702_(8).m_20712_("vampiredagger:leech"));

    public static final RegistryObject<EntityType<NobleEntity>> NOBLE = VampireDaggerMod.ENTITIES.register("vampire_noble", () ->
            EntityType.Builder.m_20704_(NobleEntity::new, MobCategory.MONSTER).m_20699_(0.6f, 1.95f).m_20712_("vampiredagger:vampire_noble"));

    public static final RegistryObject<EntityType<VampireScout>> SCOUT = VampireDaggerMod.ENTITIES.register("vampire_scout", () ->
            EntityType.Builder.m_20704_(VampireScout::new, MobCategory.MONSTER).m_20699_(.55f, 1.35f).m_20712_("vampiredagger:vampire_scout"));

    /**
     * The egg takes SCOUT as a supplier, so the entity type is resolved lazily. The two hex values
     * are the egg's two colours.
     */
    public static final RegistryObject<Item> SCOUT_EGG = item("vampire_scout_spawn_egg", () ->
            new ForgeSpawnEggItem(SCOUT, 0x25232B, 0xAD213E, new Item.Properties()));

    public static final RegistryObject<Item> HOLY_WATER = item("holy_water", () -> new DrinkItem(true));
    public static final RegistryObject<Item> BLOOD_BOTTLE = item("blood_bottle", () -> new DrinkItem(false));

    public static final RegistryObject<Item> FANG = item("vampire_fang", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> HEART = item("vampire_heart", () -> new Item(new Item.Properties()));

    /**
     * All four pieces share VampireArmor and differ only in their ArmorItem.Type slot.
     */
    public static final RegistryObject<Item> HELMET = item("vampire_helmet", () -> new VampireArmor(net.minecraft.world.item.ArmorItem.Type.HELMET));
    public static final RegistryObject<Item> CHESTPLATE = item("vampire_chestplate", () -> new VampireArmor(net.minecraft.world.item.ArmorItem.Type.CHESTPLATE));
    public static final RegistryObject<Item> LEGGINGS = item("vampire_leggings", () -> new VampireArmor(net.minecraft.world.item.ArmorItem.Type.LEGGINGS));
    public static final RegistryObject<Item> BOOTS = item("vampire_boots", () -> new VampireArmor(net.minecraft.world.item.ArmorItem.Type.BOOTS));

    public static final RegistryObject<Item> STAKE = item("wooden_stake", StakeItem::new);
    public static final RegistryObject<Item> LEECH_EGG = item("leech_spawn_egg", () ->
            new ForgeSpawnEggItem(LEECH, 0x28272B, 0x722D34, new Item.Properties()));
    public static final RegistryObject<Item> NOBLE_EGG = item("vampire_noble_spawn_egg", () ->
            new ForgeSpawnEggItem(NOBLE, 0x242326, 0x82373E, new Item.Properties()));

    /**
     * block() registers each of these blocks together with an item of the same name, so all of
     * them also appear in TAB.
     */
    public static final RegistryObject<net.minecraft.world.level.block.Block> LOG = block("crimson_log",
            () -> new net.minecraft.world.level.block.RotatedPillarBlock(net.minecraft.world.level.block.state.BlockBehaviour.Properties.m_60926_(Blocks.f_50004_)));
    public static final RegistryObject<net.minecraft.world.level.block.Block> LEAVES = block("crimson_leaves",
            () -> new net.minecraft.world.level.block.LeavesBlock(net.minecraft.world.level.block.state.BlockBehaviour.Properties.m_60926_(Blocks.f_50050_)));
    public static final RegistryObject<net.minecraft.world.level.block.Block> PLANKS = block("crimson_planks",
            () -> new net.minecraft.world.level.block.Block(net.minecraft.world.level.block.state.BlockBehaviour.Properties.m_60926_(Blocks.f_50745_)));
    public static final RegistryObject<net.minecraft.world.level.block.Block> BRICKS = block("bloodstone_bricks",
            () -> new net.minecraft.world.level.block.Block(net.minecraft.world.level.block.state.BlockBehaviour.Properties.m_60926_(Blocks.f_50222_)));
    public static final RegistryObject<net.minecraft.world.level.block.Block> ALTAR = block("blood_altar", RitualAltarBlock::new);
    /**
     * PORTAL calls BLOCKS.register directly and skips block(), so it has no item of its own and
     * never appears in TAB or in creative().
     */
    public static final RegistryObject<net.minecraft.world.level.block.Block> PORTAL = BLOCKS.register("night_portal", NightPortalBlock::new);

    /**
     * Every item registered here lands in VampireDaggerMod.ITEMS, so TAB's content loop lists it
     * automatically.
     */
    private static RegistryObject<Item> item(String name, java.util.function.Supplier<Item> factory) {
        return VampireDaggerMod.ITEMS.register(name, factory);
    }

    /**
     * block.get() runs inside the item supplier, not here. Forge fills the block registry before
     * the item registry, so the block exists by the time the BlockItem is built. The block and its
     * item share the same name.
     */
    private static RegistryObject<net.minecraft.world.level.block.Block> block(String name, java.util.function.Supplier<net.minecraft.world.level.block.Block> factory) {
        RegistryObject<net.minecraft.world.level.block.Block> block = BLOCKS.register(name, factory);
        item(name, () -> new net.minecraft.world.item.BlockItem(block.get(), new Item.Properties()));
        return block;
    }

    /**
     * Must receive the mod event bus, because the three subscribed events fire there. It must also
     * be called during mod construction, before the registry events fire, or BLOCKS, FEATURES,
     * TABS and ShardLoot.MODIFIERS miss their registration.
     */
    public static void init(IEventBus bus) {
        StructureVegetation.init(bus);
        CreativeFactionBottle.init();
        BLOCKS.register(bus);
        FEATURES.register(bus);
        TABS.register(bus);
        ShardLoot.MODIFIERS.register(bus);
        bus.addListener(Expansion::attributes);
        bus.addListener(Expansion::placements);
        bus.addListener(Expansion::creative);
        BloodNetwork.init();
    }

    /**
     * Forge requires an attribute map for every custom living entity type, and without a put here
     * these types cannot spawn. LEECH starts from Monster's base set, SCOUT from VampireEntity's
     * and NOBLE from NobleEntity's, and each then adds its own values before the map is built.
     */
    private static void attributes(EntityAttributeCreationEvent event) {
        event.put(LEECH.get(), Monster.m_33035_().m_22268_(Attributes.f_22276_, 6.0)
                .m_22268_(Attributes.f_22279_, 0.24).m_22268_(Attributes.f_22281_, 1.0)
                .m_22268_(Attributes.f_22277_, 12).m_22265_());
        event.put(SCOUT.get(), VampireEntity.m_34328_().m_22268_(Attributes.f_22276_, 28.0)
                .m_22268_(Attributes.f_22279_, .27).m_22268_(Attributes.f_22281_, 4.0)
                .m_22268_(Attributes.f_22277_, 24.0).m_22265_());
        event.put(NOBLE.get(), NobleEntity.m_34328_().m_22268_(Attributes.f_22276_, 36.0)
                .m_22268_(Attributes.f_22279_, 0.25).m_22268_(Attributes.f_22281_, 4.0)
                .m_22268_(Attributes.f_22284_, 4.0).m_22265_());
    }

    /**
     * All three types share one rule: ground spawning measured on the MOTION_BLOCKING_NO_LEAVES
     * heightmap, checked by the Monster::m_219013_ predicate. REPLACE overrides any placement
     * already registered for the type rather than combining with it.
     */
    private static void placements(SpawnPlacementRegisterEvent event) {
        event.register(LEECH.get(), SpawnPlacements.Type.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Monster::m_219013_,
                SpawnPlacementRegisterEvent.Operation.REPLACE);
        event.register(SCOUT.get(), SpawnPlacements.Type.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Monster::m_219013_,
                SpawnPlacementRegisterEvent.Operation.REPLACE);
        event.register(NOBLE.get(), SpawnPlacements.Type.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Monster::m_219013_,
                SpawnPlacementRegisterEvent.Operation.REPLACE);
    }

    /**
     * Tab keys are compared by reference, which works because resource keys are interned. Items
     * from this class that are added here still appear in TAB as well, since TAB lists all of
     * VampireDaggerMod.ITEMS.
     */
    private static void creative(net.minecraftforge.event.BuildCreativeModeTabContentsEvent event) {
        if (event.getTabKey() == CreativeModeTabs.f_256797_) {
            event.m_246326_(STAKE.get());
            event.m_246326_(HELMET.get());
            event.m_246326_(CHESTPLATE.get());
            event.m_246326_(LEGGINGS.get());
            event.m_246326_(BOOTS.get());
        }
        if (event.getTabKey() == CreativeModeTabs.f_256839_) {
            for (var bottle : CreativeFactionBottle.ITEMS.values()) event.m_246326_(bottle.get());
            event.m_246326_(HOLY_WATER.get()); event.m_246326_(BLOOD_BOTTLE.get());
        }
        if (event.getTabKey() == CreativeModeTabs.f_256968_) {
            event.m_246326_(FANG.get()); event.m_246326_(HEART.get());
        }
        if (event.getTabKey() == CreativeModeTabs.f_256788_) {
            // The array is raw-typed, so each element needs the Block cast. PORTAL is absent
            // because it has no item.
            for (var block : new RegistryObject[]{LOG, LEAVES, PLANKS, BRICKS, ALTAR}) event.m_246326_(((net.minecraft.world.level.block.Block) block.get()).m_5456_());
        }
        if (event.getTabKey() == CreativeModeTabs.f_256731_) {
            event.m_246326_(LEECH_EGG.get());
            event.m_246326_(NOBLE_EGG.get());
            event.m_246326_(SCOUT_EGG.get());
        }
    }
}
