/*
 * Registers the dagger, shard, blood-clot item, spawn egg, the vampire and blood-clot entity types
 * and five sounds through deferred registers. It then attaches mod-bus listeners for attributes,
 * spawn placement and creative tabs, and game-bus listeners for damage, death and player ticks.
 * Three per-player persistent tags tie the handlers together. tick compares HELD with the current
 * holding state to detect a draw, which clears SATED. While SATED is false, tick keeps reapplying
 * a short 25-tick hunger effect. A qualifying kill in death sets SATED and calls clearOurHunger,
 * which removes only the effect that OUR_HUNGER marks as this class's own.
 */
package com.melnetia.vampiredagger;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod(VampireDaggerMod.MOD_ID)
public class VampireDaggerMod {
    public static final String MOD_ID = "vampiredagger";
    /**
     * Share of the dealt damage returned as healing in damage(); a 10-point hit on a target with 4
     * health left heals min(10, 4) * 0.30 = 1.2.
     */
    public static final float LIFE_STEAL = 0.30F;
    /**
     * Keys in the player's persistent data are prefixed with the mod id; HELD stores last tick's
     * holding state so tick can detect the moment the dagger is drawn.
     */
    private static final String HELD = MOD_ID + ":held";
    private static final String SATED = MOD_ID + ":sated";
    /**
     * Set when tick applies its own hunger effect, so clearOurHunger can tell that effect apart
     * from one applied elsewhere.
     */
    private static final String OUR_HUNGER = MOD_ID + ":our_hunger";

    /**
     * The RegistryObject fields below can only be resolved with get() once these registers are
     * attached to the mod bus in the constructor and registration has run.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, MOD_ID);
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, MOD_ID);
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, MOD_ID);

    public static final RegistryObject<EntityType<VampireEntity>> VAMPIRE = ENTITIES.register("vampire",
            () -> EntityType.Builder.m_20704_(VampireEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.6F, 1.95F)
                    .m_20712_(MOD_ID + ":vampire"));
    public static final RegistryObject<EntityType<BloodClot>> BLOOD_CLOT = ENTITIES.register("blood_clot",
            () -> EntityType.Builder.<BloodClot>m_20704_(BloodClot::new, MobCategory.MISC)
                    .m_20699_(0.25F, 0.25F)
                    .m_20702_(8)
                    .m_20717_(1)
                    .m_20712_(MOD_ID + ":blood_clot"));
    public static final RegistryObject<Item> VAMPIRE_DAGGER =
            ITEMS.register("vampire_dagger", DaggerItem::new);
    public static final RegistryObject<Item> VAMPIRE_SHARD =
            ITEMS.register("vampire_shard", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> BLOOD_ITEM =
            ITEMS.register("blood_clot", () -> new Item(new Item.Properties()));
    /**
     * The entity type is passed as the RegistryObject supplier rather than a resolved value, so
     * building the egg does not depend on the entity registry having run first.
     */
    public static final RegistryObject<Item> VAMPIRE_EGG = ITEMS.register("vampire_spawn_egg",
            () -> new ForgeSpawnEggItem(VAMPIRE, 0x25232B, 0x8D1936, new Item.Properties()));
    public static final RegistryObject<SoundEvent> DRAW = sound("dagger_draw");
    public static final RegistryObject<SoundEvent> SWING = sound("dagger_swing");
    public static final RegistryObject<SoundEvent> HIT = sound("dagger_hit");
    public static final RegistryObject<SoundEvent> SHOOT = sound("blood_shoot");
    public static final RegistryObject<SoundEvent> SPLAT = sound("blood_hit");

    /**
     * The same name serves as the registry key and the sound's location, so "dagger_hit" becomes
     * vampiredagger:dagger_hit for both.
     */
    private static RegistryObject<SoundEvent> sound(String name) {
        return SOUNDS.register(name, () -> SoundEvent.m_262824_(new ResourceLocation(MOD_ID, name)));
    }

    public VampireDaggerMod() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        // The server config and the other modules' init calls run before the registers are
        // attached; DraculaRewards and CreatureSounds take no bus.
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, ExpeditionConfig.SPEC);
        Expedition.init(bus);
        OrderContent.init(bus);
        Discovery.init(bus);
        CastleStructure.init(bus);
        SiteStructure.init(bus);
        DraculaRewards.init();
        Expansion.init(bus);
        CreatureSounds.init();
        ITEMS.register(bus);
        ENTITIES.register(bus);
        SOUNDS.register(bus);
        bus.addListener(this::creative);
        bus.addListener(this::attributes);
        bus.addListener(this::placements);
        // LOWEST priority lets other listeners cancel or change the event first, and both handlers
        // then respect isCanceled and the final amount.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, this::damage);
        MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, this::death);
        MinecraftForge.EVENT_BUS.addListener(this::tick);
    }

    private void attributes(EntityAttributeCreationEvent event) {
        // The vampire reuses Zombie's attribute set instead of defining its own.
        event.put(VAMPIRE.get(), Zombie.m_34328_().m_22265_());
    }

    private void placements(SpawnPlacementRegisterEvent event) {
        // REPLACE overrides any placement already registered for this entity type.
        event.register(VAMPIRE.get(), SpawnPlacements.Type.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Monster::m_219013_, SpawnPlacementRegisterEvent.Operation.REPLACE);
    }

private void creative(BuildCreativeModeTabContentsEvent event) {
        // Each item goes only into the one tab whose key it matches; the other tabs get nothing
        // from this mod.
        if (event.getTabKey() == CreativeModeTabs.f_256797_) event.m_246326_(VAMPIRE_DAGGER.get());
if (event.getTabKey() == CreativeModeTabs.f_256968_) event.m_246326_(VAMPIRE_SHARD.get());
        if (event.getTabKey() == CreativeModeTabs.f_256731_) event.m_246326_(VAMPIRE_EGG.get());
}

    public static boolean isDagger(ItemStack stack) {
        return stack.m_150930_(VAMPIRE_DAGGER.get());
    }

    public static void play(Entity entity, SoundEvent sound, float volume) {
        // Skipped whenever m_5776_ on the entity's level is true. Otherwise the sound plays at the
        // entity's position in the PLAYERS category with a fixed last argument of 1F.
        if (!entity.m_9236_().m_5776_()) entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), sound, SoundSource.PLAYERS, volume, 1F);
    }

    // Dagger melee hits heal the attacker by a share of the damage actually dealt.
    private void damage(LivingDamageEvent event) {
        // Cancelled events and zero or negative amounts heal nothing.
        if (event.getEntity().m_9236_().m_5776_() || event.isCanceled() || event.getAmount() <= 0) return;
        if (!event.getSource().m_276093_(DamageTypes.f_268464_)) return;
        // The causing entity must be a player who is not in WolfPack form.
        if (!(event.getSource().m_7639_() instanceof Player player) || WolfPack.form(player)) return;
        // The direct entity must be the player itself, so damage delivered through another entity
        // does not heal. The weapon is whatever DualWield.attackWeapon reports.
        if (event.getSource().m_7640_() != player || !isDagger(DualWield.attackWeapon(player)) || !player.m_6084_()) return;
        // The heal is capped by the target's m_21223_ value: an 8-point hit on a target with 5
        // left heals 5 * 0.30 = 1.5.
        player.m_5634_(Math.min(event.getAmount(), event.getEntity().m_21223_()) * LIFE_STEAL);
        play(player, HIT.get(), 0.55F);
    }

    // A kill with the dagger or a blood clot feeds the player and sates the dagger's hunger.
    private void death(LivingDeathEvent event) {
        // Only Mob deaths count, so killing a player or another non-Mob entity feeds nothing.
        if (event.getEntity().m_9236_().m_5776_() || event.isCanceled() || !(event.getEntity() instanceof Mob)) return;
        if (!(event.getSource().m_7639_() instanceof Player player)) return;
        boolean melee = event.getSource().m_276093_(DamageTypes.f_268464_)
                && !WolfPack.form(player)
                && event.getSource().m_7640_() == player
                && isDagger(DualWield.attackWeapon(player));
        // A blood-clot kill needs no weapon check, unlike the melee path.
        boolean shot = event.getSource().m_7640_() instanceof BloodClot;
        if (!melee && !shot) return;
        // Feeds with the fixed values 2 and 0.0F. SATED then stays true until tick sees a fresh
        // draw and clears it.
        player.m_36324_().m_38707_(2, 0.0F);
        player.getPersistentData().m_128379_(SATED, true);
        clearOurHunger(player);
    }

    // Removes the hunger effect only if it is the short one this mod applied.
    private static void clearOurHunger(Player player) {
        MobEffectInstance effect = player.m_21124_(MobEffects.f_19612_);
        // Only an effect with amplifier 0 and at most 25 ticks left matches what tick applies; a
        // 600-tick hunger from another source fails the test and is kept.
        if (player.getPersistentData().m_128471_(OUR_HUNGER)
                && effect != null
                && effect.m_19564_() == 0
                && effect.m_19557_() <= 25)
            player.m_21195_(MobEffects.f_19612_);
        // The marker is reset even when nothing was removed, so a later effect from elsewhere is
        // never taken for this class's own.
        player.getPersistentData().m_128379_(OUR_HUNGER, false);
    }

    private void tick(TickEvent.PlayerTickEvent event) {
        Player p = event.player;
        // Runs once per player tick, in the END phase, only when m_5776_ is false.
        if (event.phase != TickEvent.Phase.END || p.m_9236_().m_5776_()) return;
        // Either hand counts, but only while m_6084_ is true and m_5833_ is false.
        boolean holding = p.m_6084_() && !p.m_5833_() && (isDagger(p.m_21205_()) || isDagger(p.m_21206_()));
        boolean wasHolding = p.getPersistentData().m_128471_(HELD);
        // This is the rising edge from not holding to holding: each draw clears SATED and plays
        // the draw sound.
        if (holding && !wasHolding) {
            p.getPersistentData().m_128379_(SATED, false);
            play(p, DRAW.get(), 0.65F);
            // Drawing costs one health but never drops below 1: 7 becomes 6, 1.5 becomes max(1,
            // 0.5) = 1, and at exactly 1 nothing happens; m_7500_ players pay nothing.
            if (!p.m_7500_() && p.m_21223_() > 1)
                p.m_21153_(Math.max(1, p.m_21223_() - 1));
        }
        if (!holding || p.m_7500_() || p.getPersistentData().m_128471_(SATED)) {
            clearOurHunger(p);
        } else {
            MobEffectInstance old = p.m_21124_(MobEffects.f_19612_);
            // A missing effect, or this class's own short one, is refreshed back to 25 ticks each
            // tick; a stronger or longer hunger is left untouched.
            if (old == null || old.m_19564_() == 0 && old.m_19557_() <= 25) {
                p.m_7292_(new MobEffectInstance(MobEffects.f_19612_, 25, 0, false, false, true));
                p.getPersistentData().m_128379_(OUR_HUNGER, true);
            }
        }
        // Stored last, so the next tick compares against this tick's state.
        p.getPersistentData().m_128379_(HELD, holding);
    }
}
