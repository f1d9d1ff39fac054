/*
 * Registers the mod's expansion content (a garlic mob effect, items, blocks, entity types, spawn
 * eggs and world features) through the deferred registers of VampireDaggerMod and Expansion. It
 * also keeps id-keyed maps so other classes can fetch entries by string. The item and block
 * helpers both register and record, and block also adds a BlockItem with the same id. init must be
 * called with the mod event bus: it fills AQUATIC and MOBS while registering, then adds the
 * attribute and spawn-placement listeners that walk those same maps.
 */
package com.melnetia.vampiredagger;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemNameBlockItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class Expedition {
    /**
     * Insertion-ordered index of every entry registered through item, keyed by registry id; get
     * reads it, so for an id never passed to item the map returns null and get throws a
     * NullPointerException.
     */
    public static final Map<String, RegistryObject<Item>> ITEMS = new LinkedHashMap<>();
    /**
     * Holds blocks registered through block plus garlic_crop, which init puts in directly; b looks
     * entries up here with the same null behaviour as get.
     */
    public static final Map<String, RegistryObject<? extends Block>> BLOCKS = new LinkedHashMap<>();
    /**
     * EFFECTS is attached to the event bus at the start of init, which is what gets GARLIC's entry
     * registered.
     */
    public static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "vampiredagger");
    public static final RegistryObject<MobEffect> GARLIC = EFFECTS.register("garlic", GarlicEffect::new);
    public static RegistryObject<Item> item(String id, Supplier<Item> item) {
        RegistryObject<Item> entry = VampireDaggerMod.ITEMS.register(id, item);
        ITEMS.put(id, entry);
        return entry;
    }
    public static RegistryObject<Block> block(String id, Supplier<Block> block) {
        RegistryObject<Block> entry = Expansion.BLOCKS.register(id, block);
        BLOCKS.put(id, entry);
        // The BlockItem supplier calls entry.get() lazily, after the block exists, so every id
        // passed to block names both a block and an item in ITEMS.
        item(id, () -> new BlockItem(entry.get(), new Item.Properties()));
        return entry;
    }
    public static Item get(String id) { return ITEMS.get(id).get(); }
    public static Block b(String id) { return BLOCKS.get(id).get(); }
    public static Block block(String id) { return b(id); }
    public static final RegistryObject<EntityType<ArsenalShot>> SHOT = VampireDaggerMod.ENTITIES.register("arsenal_shot", () ->
        EntityType.Builder.<ArsenalShot>m_20704_(ArsenalShot::new, MobCategory.MISC).m_20699_(.25F, .25F).m_20702_(8).m_20717_(1).m_20712_("vampiredagger:arsenal_shot"));
    /**
     * Filled only by init's aquatic loop, keyed by entity id; the attribute and placement handlers
     * iterate it, so each type added here gets both.
     */
    public static final Map<String, RegistryObject<EntityType<DeepCreature>>> AQUATIC = new LinkedHashMap<>();
    public static final RegistryObject<EntityType<DeepTrader>> TRADER = VampireDaggerMod.ENTITIES.register("deep_trader", () ->
        EntityType.Builder.m_20704_(DeepTrader::new, MobCategory.CREATURE).m_20699_(.6F, 1.95F).m_20712_("vampiredagger:deep_trader"));
    public static final RegistryObject<EntityType<DeepTrader>> HUNTER_TRADER = VampireDaggerMod.ENTITIES.register("hunter_trader", () ->
        EntityType.Builder.m_20704_(DeepTrader::new, MobCategory.CREATURE).m_20699_(.6F, 1.95F).m_20712_("vampiredagger:hunter_trader"));
    /**
     * Filled only by init's mob loop; like AQUATIC, it drives which types receive attributes and
     * spawn placements.
     */
    public static final Map<String, RegistryObject<EntityType<NightMob>>> MOBS = new LinkedHashMap<>();
    public static void init(IEventBus bus) {
        // Spawn eggs take the RegistryObject rather than the type itself, so the type need not
        // exist yet; the two ints are the egg's base and spot colours.
        EFFECTS.register(bus); item("deep_trader_spawn_egg", () -> new ForgeSpawnEggItem(TRADER, 0x243E40, 0x9867BF, new Item.Properties()));
        for (String id : new String[]{"deep_fish", "drowned_stalker", "abyss_tentacle"}) {
            // abyss_tentacle gets 1.2F and 2.4F; the other two ids get .8F and .9F.
            RegistryObject<EntityType<DeepCreature>> type = VampireDaggerMod.ENTITIES.register(id, () ->
                EntityType.Builder.m_20704_(DeepCreature::new, MobCategory.MONSTER).m_20699_(id.equals("abyss_tentacle") ? 1.2F : .8F, id.equals("abyss_tentacle") ? 2.4F : .9F)
                    .m_20712_("vampiredagger:" + id));
            // Each creature gets an egg whose id is its own id plus _spawn_egg, e.g.
            // deep_fish_spawn_egg.
            AQUATIC.put(id, type); item(id + "_spawn_egg", () -> new ForgeSpawnEggItem(type, 0x182F36, 0x8F5FB0, new Item.Properties()));
        }
        item("raw_deep_fish", () -> new Item(new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(2).m_38758_(.1F).m_38767_())));
        // hunter_stew gets 10 and the other three foods get 7, all with .7F.
        for (String id : new String[]{"garlic_bread", "hunter_stew", "mushroom_pie", "cooked_deep_fish"})
            item(id, () -> new Item(new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(id.equals("hunter_stew") ? 10 : 7).m_38758_(.7F).m_38767_())));
        // Only garlic_coating gets its own class; every other id here is a plain Item.
        for (String id : new String[]{
            "raw_silver", "silver_ingot", "silver_bullet", "silver_bolt", "aspen_bolt", "noctite_crystal", "noctite_ingot",
            "ash_dust", "ash_silver_ingot", "gargoyle_heart", "bell_fragment", "night_upgrade_template", "garlic_coating"
        }) item(id, () -> id.equals("garlic_coating") ? new GarlicCoatingItem() : new Item(new Item.Properties()));
        // ash_soil copies the properties of Blocks.f_50493_ and the rest copy Blocks.f_152550_;
        // ids containing noctite pass 4 to m_60978_, the others pass 3.
        for (String id : new String[]{"silver_ore", "deepslate_silver_ore", "noctite_ore", "ash_soil", "nightstone", "nightstone_bricks", "silver_block", "noctite_block"})
            block(id, () -> new Block(BlockBehaviour.Properties.m_60926_(id.equals("ash_soil") ? Blocks.f_50493_ : Blocks.f_152550_).m_60978_(id.contains("noctite") ? 4 : 3).m_60999_()));
        // Registered straight on Expansion.BLOCKS rather than through block, so no BlockItem named
        // garlic_crop exists; instead garlic and garlic_seeds on the next line both place this
        // crop.
        RegistryObject<GarlicCrop> crop = Expansion.BLOCKS.register("garlic_crop", GarlicCrop::new); BLOCKS.put("garlic_crop", crop);
        item("garlic", () -> new ItemNameBlockItem(crop.get(), new Item.Properties())); item("garlic_seeds", () -> new ItemNameBlockItem(crop.get(), new Item.Properties()));
        block("garlic_bundle", GarlicBundle::new); block("gargoyle_altar", () -> new BossAltar(true)); block("bell_altar", () -> new BossAltar(false));
        item("garlic_bomb", () -> new ArsenalRanged(ArsenalRanged.Mode.BOMB)); item("hunter_crossbow", () -> new ArsenalRanged(ArsenalRanged.Mode.CROSSBOW));
        item("silver_pistol", () -> new ArsenalRanged(ArsenalRanged.Mode.PISTOL)); item("blood_staff", () -> new ArsenalRanged(ArsenalRanged.Mode.STAFF));
        // One item per ArsenalWeapon.Kind, using the kind's id field as the registry id.
        for (ArsenalWeapon.Kind kind : ArsenalWeapon.Kind.values()) item(kind.id, () -> new ArsenalWeapon(kind));
        item("noctite_pickaxe", () -> new ShardPickaxe(NightTier.INSTANCE)); item("noctite_axe", () -> new ShardAxe(NightTier.INSTANCE));
        item("noctite_shovel", AreaShovel::new); item("noctite_hoe", AreaHoe::new);
        // Three materials times every ArmorItem.Type: noctite pieces use NoctiteArmor, while
        // hunter and ash use FieldArmor, whose set field is the material string that
        // FieldArmor.full compares.
        for (String material : new String[]{"noctite", "hunter", "ash"}) for (ArmorItem.Type type : ArmorItem.Type.values()) {
            String id = material + "_" + type.m_266355_(); item(id, () -> material.equals("noctite") ? new NoctiteArmor(type) : new FieldArmor(material, type));
        }
        for (String id : new String[]{"hunter_blade", "hunter_crossbowman", "hunter_gunner", "hunter_captain", "gargoyle", "cave_bloodsucker", "gravedigger", "rusted_guard", "stone_gargoyle", "bell_keeper"}) {
            // big marks the two large mobs: bell_keeper gets 1.05F and 3.5F, stone_gargoyle gets
            // 1.5F and 3.5F, and every other id gets .6F and 1.95F.
            boolean big = id.equals("stone_gargoyle") || id.equals("bell_keeper");
            RegistryObject<EntityType<NightMob>> type = VampireDaggerMod.ENTITIES.register(id, () ->
                EntityType.Builder.m_20704_(NightMob::new, id.startsWith("hunter") ? MobCategory.CREATURE : MobCategory.MONSTER)
                    .m_20699_(id.equals("bell_keeper") ? 1.05F : big ? 1.5F : .6F, big ? 3.5F : 1.95F).m_20702_(10)
                    .m_20712_("vampiredagger:" + id));
            MOBS.put(id, type); item(id + "_spawn_egg", () -> new ForgeSpawnEggItem(type, id.startsWith("hunter") ? 0x28262D : 0x3B3844, id.startsWith("hunter") ? 0x832A39 : 0x8E61B5, new Item.Properties()));
        }
        // Five feature ids share RuinFeature and differ only by Kind; night_surface uses its own
        // class.
        Expansion.FEATURES.register("night_fortress", () -> new RuinFeature(RuinFeature.Kind.FORTRESS));
        Expansion.FEATURES.register("ash_crypt", () -> new RuinFeature(RuinFeature.Kind.CRYPT));
        Expansion.FEATURES.register("hunter_camp", () -> new RuinFeature(RuinFeature.Kind.CAMP));
        Expansion.FEATURES.register("hunter_fortress", () -> new RuinFeature(RuinFeature.Kind.HUNTER_FORTRESS));
        Expansion.FEATURES.register("deep_village", () -> new RuinFeature(RuinFeature.Kind.VILLAGE));
        Expansion.FEATURES.register("night_surface", NightSurface::new);
        // Added last, after the maps are filled; both handlers read AQUATIC and MOBS when their
        // events fire.
        bus.addListener(Expedition::attributes); bus.addListener(Expedition::placements);
    }
    private static void attributes(EntityAttributeCreationEvent event) {
        // Both traders get identical values built on AbstractVillager's base builder.
        event.put(HUNTER_TRADER.get(), AbstractVillager.m_21183_().m_22268_(Attributes.f_22276_, 30).m_22268_(Attributes.f_22279_, .3D).m_22268_(Attributes.f_22277_, 16).m_22268_(Attributes.f_22281_, 4).m_22268_(Attributes.f_22282_, 0).m_22265_());
        event.put(TRADER.get(), AbstractVillager.m_21183_().m_22268_(Attributes.f_22276_, 30).m_22268_(Attributes.f_22279_, .3D).m_22268_(Attributes.f_22277_, 16).m_22268_(Attributes.f_22281_, 4).m_22268_(Attributes.f_22282_, 0).m_22265_());
        // Every aquatic type gets the same Monster-based values, except that f_22276_ is 180 when
        // the type's toString contains leviathan and 24 otherwise.
        for (RegistryObject<EntityType<DeepCreature>> type : AQUATIC.values()) event.put(type.get(), Monster.m_33035_().m_22268_(Attributes.f_22276_, type.get().toString().contains("leviathan") ? 180 : 24).m_22268_(Attributes.f_22279_, .3D).m_22268_(Attributes.f_22281_, 4).m_22268_(Attributes.f_22277_, 20).m_22265_());
        for (Map.Entry<String, RegistryObject<EntityType<NightMob>>> type : MOBS.entrySet()) {
            // For example, stone_gargoyle counts as a boss and gets 240, 8, .24D, 8 and .8D, while
            // hunter_blade gets 30, 4, .27D, 3 and 0; the dracula key would get 420.
            boolean boss = type.getKey().equals("stone_gargoyle") || type.getKey().equals("bell_keeper") || type.getKey().equals("dracula");
            event.put(type.getValue().get(), Zombie.m_34328_().m_22268_(Attributes.f_22287_, 0).m_22268_(Attributes.f_22276_, type.getKey().equals("dracula") ? 420 : boss ? 240 : 30).m_22268_(Attributes.f_22281_, boss ? 8 : 4).m_22268_(Attributes.f_22279_, boss ? .24D : .27D).m_22268_(Attributes.f_22277_, 32).m_22268_(Attributes.f_22284_, boss ? 8 : 3).m_22268_(Attributes.f_22278_, boss ? .8D : 0).m_22265_());
        }
    }
    private static void placements(SpawnPlacementRegisterEvent event) {
        // REPLACE overrides any placement already set for these types; aquatic mobs use IN_WATER
        // with DeepCreature::canSpawn, and night mobs use ON_GROUND with NightMob::canSpawn.
        for (RegistryObject<EntityType<DeepCreature>> type : AQUATIC.values()) event.register(type.get(), SpawnPlacements.Type.IN_WATER, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, DeepCreature::canSpawn, SpawnPlacementRegisterEvent.Operation.REPLACE);
        for (RegistryObject<EntityType<NightMob>> type : MOBS.values()) event.register(type.get(), SpawnPlacements.Type.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, NightMob::canSpawn, SpawnPlacementRegisterEvent.Operation.REPLACE);
    }
}
