/*
 * Registers the hunter and werewolf mobs along with their spawn eggs, then supplies their base
 * attributes and spawn rules through mod-bus listeners. The envoy and general types are registered
 * as static fields. The four werewolf forms and three hunter trader roles are registered in loops
 * inside init, which also records them in WOLVES and TRADERS. The attributes and placements
 * listeners read those maps, so init must run before either event fires. trader and traderSkin
 * look an entity's type back up through the entity registry.
 */
package com.melnetia.vampiredagger;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class OrderContent {
    /**
     * The supplier runs only when the entity registry fires; both humanoid types get the same 0.6
     * by 1.95 hitbox.
     */
    public static final RegistryObject<EntityType<HunterGeneral>> GENERAL = VampireDaggerMod.ENTITIES.register("hunter_general", () -> EntityType.Builder.m_20704_(HunterGeneral::new, MobCategory.CREATURE).m_20699_(.6F, 1.95F).m_20712_("vampiredagger:hunter_general"));
    public static final RegistryObject<EntityType<PackEnvoy>> ENVOY = VampireDaggerMod.ENTITIES.register("pack_envoy", () -> EntityType.Builder.m_20704_(PackEnvoy::new, MobCategory.CREATURE).m_20699_(.6F, 1.95F).m_20712_("vampiredagger:pack_envoy"));
    /**
     * Both maps are empty until init fills them, keyed by registry path. Insertion order is kept,
     * so the listeners visit entries in registration order.
     */
    public static final Map<String, RegistryObject<EntityType<Werewolf>>> WOLVES = new LinkedHashMap<>();
    public static final Map<String, RegistryObject<EntityType<DeepTrader>>> TRADERS = new LinkedHashMap<>();
    /**
     * True only for a DeepTrader whose type path starts with "hunter_". All three roles registered
     * in init, such as hunter_armorer, match that prefix.
     */
    public static boolean trader(Entity e){return e instanceof DeepTrader && ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_()).m_135815_().startsWith("hunter_");}

    /**
     * Returns the type path when it is a registered trader role and otherwise falls back to
     * "hunter". For example, a hunter_alchemist gives "hunter_alchemist" and a pack_envoy gives
     * "hunter".
     */
    public static String traderSkin(Entity entity) { ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_()); return key != null && TRADERS.containsKey(key.m_135815_()) ? key.m_135815_() : "hunter"; }
    /**
     * Registers names with VampireDaggerMod.ENTITIES and fills the maps, so it must be called
     * once, before registry events. A second call would register the same names again.
     */
    public static void init(IEventBus bus) {
        BossContent.init(bus); HunterGear.init();
        Expedition.item("pack_envoy_spawn_egg", () -> new ForgeSpawnEggItem(ENVOY, 0x353d36, 0xa89b7b, new Item.Properties()));
        Expedition.item("hunter_general_spawn_egg", () -> new ForgeSpawnEggItem(GENERAL, 0x31323b, 0xb5ac86, new Item.Properties()));
        // Each form gets its own entity type and spawn egg; only a name ending in "alpha" gets the
        // 0x9a382f egg spot colour.
        String[] forms = new String[]{"werewolf_tracker", "werewolf_claw", "werewolf_alpha", "werewolf_female"};
        for (String form : forms) {
            // The lambda captures this iteration's form, so every type is built with its own
            // "vampiredagger:<form>" id, with a 0.7 by 1.8 hitbox.
            RegistryObject<EntityType<Werewolf>> type = VampireDaggerMod.ENTITIES.register(form, () -> EntityType.Builder.m_20704_(Werewolf::new, MobCategory.MONSTER).m_20699_(.7F, 1.8F).m_20712_("vampiredagger:" + form)); WOLVES.put(form, type);
            Expedition.item(form + "_spawn_egg", () -> new ForgeSpawnEggItem(type, 0x393a3b, form.endsWith("alpha") ? 0x9a382f : 0x92816d, new Item.Properties()));
        }
        // The trader roles follow the same pattern with a shared egg colouring, and each one is
        // put into TRADERS for trader and traderSkin.
        for (String role : new String[]{"hunter_armorer", "hunter_weaponsmith", "hunter_alchemist"}) {
            RegistryObject<EntityType<DeepTrader>> type = VampireDaggerMod.ENTITIES.register(role, () -> EntityType.Builder.m_20704_(DeepTrader::new, MobCategory.CREATURE).m_20699_(.6F, 1.95F).m_20712_("vampiredagger:" + role)); TRADERS.put(role, type);
            Expedition.item(role + "_spawn_egg", () -> new ForgeSpawnEggItem(type, 0x31323b, 0x857457, new Item.Properties()));
        }
        // The listeners are added after both loops and read WOLVES and TRADERS when their events
        // fire.
        bus.addListener(OrderContent::attributes); bus.addListener(OrderContent::placements);
    }

    private static void attributes(EntityAttributeCreationEvent e){
        e.put(ENVOY.get(), Mob.m_21552_().m_22268_(Attributes.f_22276_, 30.0D).m_22268_(Attributes.f_22279_, .25D).m_22265_());
        // The general starts from the Zombie attribute set and raises health to 60, damage to 7
        // and speed to 0.27.
        e.put(GENERAL.get(), Zombie.m_34328_().m_22268_(Attributes.f_22276_, 60.0D).m_22268_(Attributes.f_22281_, 7.0D).m_22268_(Attributes.f_22284_, 8.0D).m_22268_(Attributes.f_22279_, .27D).m_22265_());
        // The alpha gets 64 health and 8 damage, while the other forms get 32 and 5; every form
        // moves at 0.29. The female test derives its expected values from the non-alpha numbers:
        // 32 × 0.9 = 28.8, 5 × 0.9 = 4.5 and 0.29 × 1.1 = 0.319.
        for(Map.Entry<String, RegistryObject<EntityType<Werewolf>>> entry : WOLVES.entrySet()) e.put(entry.getValue().get(), Monster.m_33035_().m_22268_(Attributes.f_22276_, entry.getKey().endsWith("alpha") ? 64.0D : 32.0D).m_22268_(Attributes.f_22281_, entry.getKey().endsWith("alpha") ? 8.0D : 5.0D).m_22268_(Attributes.f_22279_, .29D).m_22268_(Attributes.f_22277_, 24.0D).m_22265_());
        for(RegistryObject<EntityType<DeepTrader>> entry : TRADERS.values()) e.put(entry.get(), AbstractVillager.m_21183_().m_22268_(Attributes.f_22276_,30.0).m_22268_(Attributes.f_22279_,.30).m_22268_(Attributes.f_22277_,16.).m_22268_(Attributes.f_22281_,4.).m_22268_(Attributes.f_22282_,0.).m_22265_());
    }

    /**
     * Each werewolf type uses REPLACE, so any existing placement rule is overridden with a ground
     * spawn that uses Monster's spawn check.
     */
    private static void placements(SpawnPlacementRegisterEvent e) {
        for(RegistryObject<EntityType<Werewolf>> type : WOLVES.values())e.register(type.get(),SpawnPlacements.Type.ON_GROUND,Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,Monster::m_219013_,SpawnPlacementRegisterEvent.Operation.REPLACE);
    }
}
