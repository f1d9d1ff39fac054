/*
 * Registers the discovery content and wires up its spawn setup. Relic blocks, night plants, plain
 * and usable items, foods, a fixed-light lantern and the waystone and altar blocks are registered
 * first. Land creatures, water creatures and dracula follow, each with a spawn egg, and then the
 * dungeon, ruin and flora features. Land creatures are also recorded in RESIDENTS, and the two
 * listeners added at the end read that map when the bus fires attribute creation and spawn
 * placement. init must therefore run before those events, and the map must be filled before the
 * listeners resolve its entries.
 */
package com.melnetia.vampiredagger;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.RegistryObject;

public final class Discovery {
    public static final String[] PLANTS={"crimson_berry","night_lily","silverleaf","bloodflower","ash_wormwood","grave_moss","bone_mushroom","black_thorn","blood_vine","widow_bell","ghost_reed","deep_kelp","water_bloom","black_lotus","lantern_mushroom","white_sage"};
    public static final String[] LAND={"pale_deer","grave_collector","blind_bellringer","ash_hound","stone_watcher","lost_pilgrim","exiled_vampire","marsh_grabber","deep_shepherd","ash_moth"};
    public static final String[] WATER={"pale_fish","blind_eel","blood_leech","shell_crawler","abyss_jelly","leviathan"};
    /**
     * Keeps land creatures in LAND order, filled only by init. Water creatures go to
     * Expedition.AQUATIC and dracula to Expedition.MOBS instead, so neither gets attributes or
     * spawn placement from this class.
     */
    public static final Map<String,RegistryObject<EntityType<WildResident>>> RESIDENTS=new LinkedHashMap<>();
    /**
     * Decides the mob category for both creature loops, and any name not in this set becomes
     * MONSTER. For example, ash_hound gives false and so MONSTER, while pale_fish gives true and
     * so WATER_AMBIENT in the water loop.
     */
    public static boolean peaceful(String n){ return Set.of("pale_deer","lost_pilgrim","exiled_vampire","deep_shepherd","ash_moth","pale_fish","blind_eel").contains(n); }
    public static void init(IEventBus bus){
        GhostFerry.init();
        // Each lambda captures its own loop variable, so every relic block is built with its own
        // name when the registry calls the supplier.
        for(String r:new String[]{"organ_wheel","funeral_lantern","architect_model","dry_spout","laundry_hearth","music_box","organ_keys","banquet_plate","family_portrait","nameless_grave","apple_shadow","gravedigger_cord","third_bell","silver_target","roll_call","watch_cloak","wolf_ribbon","return_window","night_clock","water_step","ferry_call"}) Expedition.block(r,()->new HauntedRelic(r));
        Amulets.init();
        Expansion.FEATURES.register("cave_gardens",CaveGardens::new); Expansion.FEATURES.register("echo_working",EchoWorking::new);
        for(String n:PLANTS) Expedition.block(n,()->new NightPlant(n));
        for(String n:new String[]{"ancient_blood","deep_chitin","leviathan_fang","cursed_cloth","dracula_heart","crypt_relic","tide_relic","observatory_relic","reputation_seal"}) Expedition.item(n,()->new Item(new Item.Properties()));
        for(String n:new String[]{"thirst_ring","hunter_amulet","breathing_medallion","castle_compass","return_scroll","ruin_map","night_tonic","cleansing_draught","blood_infusion"}) Expedition.item(n,()->new DiscoveryItem(n));
        // The first food value is 9 for fish_chowder and 5 for the other two foods, and all three
        // share 0.6 as the second value.
        for(String n:new String[]{"berry_compote","fish_chowder","roast_bone_mushroom"}) Expedition.item(n,()->new Item(new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(n.equals("fish_chowder")?9:5).m_38758_(.6f).m_38767_())));
        // Copies the properties of an existing block and makes the light level 14 for every block
        // state, because the lambda ignores its state argument.
        Expedition.block("deep_lantern",()->new LanternBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50682_).m_60953_(s->14)));
        Expedition.block("restored_waystone", WaystoneBlock::new); Expedition.block("ancient_blood_altar", BloodAltarBlock::new);
        // Picks sizes by name. ash_moth is 0.4 by 0.4, pale_deer is 0.9 by 1.9, ash_hound is 0.65
        // by 0.85, and the rest are 0.65 by 1.9. The egg takes the RegistryObject itself rather
        // than a resolved type, so it can be built before the entity type exists.
        for(String n:LAND){ RegistryObject<EntityType<WildResident>> o=VampireDaggerMod.ENTITIES.register(n,()->EntityType.Builder.m_20704_(WildResident::new,peaceful(n)?MobCategory.CREATURE:MobCategory.MONSTER).m_20699_(n.equals("ash_moth")?.4f:n.equals("pale_deer")?.9f:.65f,n.equals("ash_moth")?.4f:n.equals("ash_hound")?.85f:1.9f).m_20712_("vampiredagger:"+n)); RESIDENTS.put(n,o); Expedition.item(n+"_spawn_egg",()->new ForgeSpawnEggItem(o,0x354949,0x922F48,new Item.Properties())); }
        // leviathan is 2.8 by 2 and every other water creature is 0.65 by 0.6. Only pale_fish and
        // blind_eel are peaceful, so only those two become WATER_AMBIENT.
        for(String n:WATER){ RegistryObject<EntityType<DeepCreature>> o=VampireDaggerMod.ENTITIES.register(n,()->EntityType.Builder.m_20704_(DeepCreature::new,peaceful(n)?MobCategory.WATER_AMBIENT:MobCategory.MONSTER).m_20699_(n.equals("leviathan")?2.8f:.65f,n.equals("leviathan")?2f:.6f).m_20712_("vampiredagger:"+n)); Expedition.AQUATIC.put(n,o); Expedition.item(n+"_spawn_egg",()->new ForgeSpawnEggItem(o,0x183D42,0xB0BAA2,new Item.Properties())); }
        // The explicit NightMob type argument lets Dracula::new fill an EntityType of NightMob,
        // which is the type stored in Expedition.MOBS.
        RegistryObject<EntityType<NightMob>> d=VampireDaggerMod.ENTITIES.register("dracula",()->EntityType.Builder.<NightMob>m_20704_(Dracula::new,MobCategory.MONSTER).m_20699_(1f,2.8f).m_20702_(12).m_20712_("vampiredagger:dracula")); Expedition.MOBS.put("dracula",d); Expedition.item("dracula_spawn_egg",()->new ForgeSpawnEggItem(d,0x1D171B,0xA31835,new Item.Properties()));
        for(String n:new String[]{"night_catacombs","blood_laboratory","buried_archive"}) Expansion.FEATURES.register(n,()->new NightDungeon(n));
        for(String n:new String[]{"sunken_shrine","forgotten_observatory","sealed_crypt"}) Expansion.FEATURES.register(n,()->new DiscoveryRuin(n));
        Expansion.FEATURES.register("night_flora",NightFlora::new);
        // Added last, when RESIDENTS is complete. Both handlers call get() on registry objects, so
        // they rely on the entity registrations having been made by the time the events fire.
        bus.addListener(Discovery::attributes); bus.addListener(Discovery::placements);
    }
    /**
     * Gives each land resident the base monster attributes plus four set values. Only
     * stone_watcher differs, taking 48 instead of 20 for the first value.
     */
    private static void attributes(EntityAttributeCreationEvent e){ for(var en:RESIDENTS.entrySet()) e.put(en.getValue().get(),Monster.m_33035_().m_22268_(Attributes.f_22276_,en.getKey().equals("stone_watcher")?48:20).m_22268_(Attributes.f_22279_,.26).m_22268_(Attributes.f_22281_,4).m_22268_(Attributes.f_22277_,24).m_22265_()); }
    /**
     * REPLACE overrides any placement already registered for these types. Residents spawn on the
     * ground, using a heightmap that ignores leaves, and only where WildResident::canSpawn allows.
     */
    private static void placements(SpawnPlacementRegisterEvent e){ for(RegistryObject<EntityType<WildResident>> o:RESIDENTS.values()) e.register(o.get(),SpawnPlacements.Type.ON_GROUND,Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,WildResident::canSpawn,SpawnPlacementRegisterEvent.Operation.REPLACE); }
}
