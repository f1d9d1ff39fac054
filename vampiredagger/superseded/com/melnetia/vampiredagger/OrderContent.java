/*
 * Registers the order's entity types with the mod's entity register, adds their spawn eggs, and
 * hooks attribute and spawn-placement listeners onto the given bus. GENERAL and ENVOY register
 * when the class loads. The three werewolf and three trader types register inside init, which also
 * fills WOLVES and TRADERS. init must therefore run before the attribute and placement events
 * fire, or their loops see empty maps. Both maps keep insertion order and are looked up by id, as
 * the game tests do.
 */
package com.melnetia.vampiredagger;

import java.util.LinkedHashMap;
import java.util.Map;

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

/** Order entity/content registration and attributes. */
public final class OrderContent{
    public static final RegistryObject<EntityType<HunterGeneral>> GENERAL=VampireDaggerMod.ENTITIES.register("hunter_general",()->
        EntityType.Builder.m_20704_(HunterGeneral::new,MobCategory.CREATURE).m_20699_(.6f,1.95f)
            .m_20712_("vampiredagger:hunter_general"));
    public static final RegistryObject<EntityType<PackEnvoy>> ENVOY=VampireDaggerMod.ENTITIES.register("pack_envoy",()->
        EntityType.Builder.m_20704_(PackEnvoy::new,MobCategory.CREATURE).m_20699_(.6f,1.95f)
            .m_20712_("vampiredagger:pack_envoy"));
    public static final Map<String,RegistryObject<EntityType<Werewolf>>> WOLVES=new LinkedHashMap<>();
    public static final Map<String,RegistryObject<EntityType<DeepTrader>>> TRADERS=new LinkedHashMap<>();

    /**
     * Returns true only for a DeepTrader whose type's registry key, as given by m_135815_, begins
     * with "hunter_"; all three traders registered below qualify.
     */
    public static boolean trader(Entity e){
        return e instanceof DeepTrader&&ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_()).m_135815_().startsWith("hunter_");}

    public static void init(IEventBus bus){
        BossContent.init(bus);HunterGear.init();
        // Each egg receives the RegistryObject itself, so the entity type is resolved through it
        // rather than at this call.
        Expedition.item("pack_envoy_spawn_egg",()->new ForgeSpawnEggItem(ENVOY,0x353D36,0xA89B7B,new Item.Properties()));
        Expedition.item("hunter_general_spawn_egg",()->new ForgeSpawnEggItem(GENERAL,0x31323B,0xB5AC86,new Item.Properties()));
        for(String id:new String[]{"werewolf_tracker","werewolf_claw","werewolf_alpha"}){
            RegistryObject<EntityType<Werewolf>> t=VampireDaggerMod.ENTITIES.register(id,()->
                EntityType.Builder.m_20704_(Werewolf::new,MobCategory.MONSTER).m_20699_(.7f,1.8f)
                    .m_20712_("vampiredagger:"+id));
            // The egg's second colour is chosen by the "alpha" suffix, so only werewolf_alpha gets
            // the reddish one.
            WOLVES.put(id,t);Expedition.item(id+"_spawn_egg",()->new ForgeSpawnEggItem(t,0x393A3B,
                id.endsWith("alpha")?0x9A382F:0x92816D,new Item.Properties()));
        }
        for(String id:new String[]{"hunter_armorer","hunter_weaponsmith","hunter_alchemist"}){
            RegistryObject<EntityType<DeepTrader>> t=VampireDaggerMod.ENTITIES.register(id,()->
                EntityType.Builder.m_20704_(DeepTrader::new,MobCategory.CREATURE).m_20699_(.6f,1.95f)
                    .m_20712_("vampiredagger:"+id));
            TRADERS.put(id,t);Expedition.item(id+"_spawn_egg",()->new ForgeSpawnEggItem(t,
                0x31323B,0x857457,new Item.Properties()));
        }
        bus.addListener(OrderContent::attributes);
        bus.addListener(OrderContent::placements);
    }
    /**
     * Each type registered here gets exactly one attribute set built from a vanilla base.
     */
    private static void attributes(EntityAttributeCreationEvent e){
        e.put(ENVOY.get(),Mob.m_21552_().m_22268_(Attributes.f_22276_,30)
            .m_22268_(Attributes.f_22279_,.25).m_22265_());
        e.put(GENERAL.get(),Zombie.m_34328_().m_22268_(Attributes.f_22276_,60)
            .m_22268_(Attributes.f_22281_,7).m_22268_(Attributes.f_22284_,8)
            .m_22268_(Attributes.f_22279_,.27).m_22265_());
        // The "alpha" suffix picks the first two values: werewolf_alpha gets 64 and 8, while
        // werewolf_tracker and werewolf_claw get 32 and 5.
        for(var t:WOLVES.entrySet())e.put(t.getValue().get(),Monster.m_33035_()
            .m_22268_(Attributes.f_22276_,t.getKey().endsWith("alpha")?64:32)
            .m_22268_(Attributes.f_22281_,t.getKey().endsWith("alpha")?8:5)
            .m_22268_(Attributes.f_22279_,.29).m_22268_(Attributes.f_22277_,24).m_22265_());
        // All three traders share one attribute set.
        for(var t:TRADERS.values())e.put(t.get(),AbstractVillager.m_21183_()
            .m_22268_(Attributes.f_22276_,30).m_22268_(Attributes.f_22279_,.30)
            .m_22268_(Attributes.f_22277_,16).m_22268_(Attributes.f_22281_,4)
            .m_22268_(Attributes.f_22282_,0).m_22265_());
    }
    /**
     * Only the werewolves get a spawn placement. It uses Monster's check and the REPLACE operation
     * in place of any existing rule.
     */
    private static void placements(SpawnPlacementRegisterEvent e){
        for(var t:WOLVES.values())e.register(t.get(),SpawnPlacements.Type.ON_GROUND,
            Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,Monster::m_219013_,
            SpawnPlacementRegisterEvent.Operation.REPLACE);
    }
}
