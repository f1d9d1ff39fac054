/*
 * Registers the mod's items, entity types and sounds through three deferred registers, runs the
 * other modules' init calls on the mod bus, and drives the dagger's feeding loop from Forge
 * events. Per-player state lives in three boolean flags in each player's persistent data. HELD
 * lets tick spot the moment the dagger is drawn. SATED is cleared on each draw and set by death
 * after a dagger or BloodClot kill. OUR_HUNGER marks that tick applied the current f_19612_
 * effect, so clearOurHunger removes only that one. damage turns part of dagger hits into m_5634_
 * for the attacker.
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
import net.minecraft.world.level.ItemLike;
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

@Mod("vampiredagger")
public class VampireDaggerMod {
    public static final String MOD_ID = "vampiredagger";
    /** Fraction of feeding damage returned to the attacker as health. */
    public static final float LIFE_STEAL = 0.30F;
    /**
     * Persistent-data key holding whether the player held the dagger at the end of the previous
     * tick; tick compares it with the current state to detect a draw.
     */
    private static final String HELD = MOD_ID + ":held";
    /**
     * Set by a feeding kill and cleared on every new draw; while it is true, tick stops applying
     * the f_19612_ effect.
     */
    private static final String SATED = MOD_ID + ":sated";
    /**
     * True only while the current f_19612_ effect was applied by tick, so effects from other
     * sources are left alone.
     */
    private static final String OUR_HUNGER = MOD_ID + ":our_hunger";

    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MOD_ID);
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, MOD_ID);
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, MOD_ID);

    public static final RegistryObject<EntityType<VampireEntity>> VAMPIRE =
            ENTITIES.register("vampire", () -> EntityType.Builder.m_20704_(VampireEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.60F, 1.95F).m_20712_(MOD_ID + ":vampire"));
    public static final RegistryObject<EntityType<BloodClot>> BLOOD_CLOT =
            ENTITIES.register("blood_clot", () -> EntityType.Builder.<BloodClot>m_20704_(BloodClot::new, MobCategory.MISC)
                .m_20699_(0.25F, 0.25F).m_20702_(8).m_20717_(1).m_20712_(MOD_ID + ":blood_clot"));

    public static final RegistryObject<Item> VAMPIRE_DAGGER = ITEMS.register("vampire_dagger", DaggerItem::new);
    public static final RegistryObject<Item> VAMPIRE_SHARD = ITEMS.register("vampire_shard", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> BLOOD_ITEM = ITEMS.register("blood_clot", () -> new Item(new Item.Properties()));
    /**
     * ForgeSpawnEggItem takes a supplier, so passing the VAMPIRE registry object rather than its
     * value lets the egg be built before the entity type is resolved.
     */
    public static final RegistryObject<Item> VAMPIRE_EGG =
            ITEMS.register("vampire_spawn_egg", () -> new ForgeSpawnEggItem(VAMPIRE, 0x25232B, 0x8D1936, new Item.Properties()));

    public static final RegistryObject<SoundEvent> DRAW = sound("dagger_draw");
    public static final RegistryObject<SoundEvent> SWING = sound("dagger_swing");

    public static final RegistryObject<SoundEvent> HIT = sound("dagger_hit");
    public static final RegistryObject<SoundEvent> SHOOT = sound("blood_shoot");
    public static final RegistryObject<SoundEvent> SPLAT = sound("blood_hit");

    /**
     * Registers a sound whose location uses the same id in this mod's namespace, e.g. "dagger_hit"
     * becomes vampiredagger:dagger_hit.
     */
    private static RegistryObject<SoundEvent> sound(String id) {
        return SOUNDS.register(id, () -> SoundEvent.m_262824_(new ResourceLocation(MOD_ID, id)));
    }

    /**
     * The deferred registers must be attached to the mod bus here, during construction, or their
     * entries are never created. The damage and death listeners run at LOWEST priority, so they
     * see the final amount and cancellation left by other listeners.
     */
    public VampireDaggerMod() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, ExpeditionConfig.SPEC);
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, PresentationConfig.SPEC);
        ArsenalEnchantments.init(bus);
        Expedition.init(bus);
        OrderContent.init(bus);
        Discovery.init(bus);
        CastleStructure.init(bus);
        SiteStructure.init(bus);
        DraculaRewards.init(); Expansion.init(bus);
        CreatureSounds.init();
        ITEMS.register(bus);
        ENTITIES.register(bus);
        SOUNDS.register(bus);
        bus.addListener(this::creative);
        bus.addListener(this::attributes);
        bus.addListener(this::placements);
        MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, this::damage);
        MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, this::death);
        MinecraftForge.EVENT_BUS.addListener(this::tick);
    }

    private void attributes(EntityAttributeCreationEvent e) {
        // Vampires reuse the attribute set built from Zombie's builder.
        e.put(VAMPIRE.get(), Zombie.m_34328_().m_22265_());
    }

    /** Vampires spawn on the ground under the usual monster spawn rules. */
    private void placements(SpawnPlacementRegisterEvent e) {
        // REPLACE overrides any placement another listener registered for this type.
        e.register(VAMPIRE.get(), SpawnPlacements.Type.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Monster::m_219013_,
                SpawnPlacementRegisterEvent.Operation.REPLACE);
    }

    private void creative(BuildCreativeModeTabContentsEvent e) {
        if (e.getTabKey() == CreativeModeTabs.f_256797_) e.m_246326_((ItemLike) VAMPIRE_DAGGER.get());
        if (e.getTabKey() == CreativeModeTabs.f_256968_) e.m_246326_((ItemLike) VAMPIRE_SHARD.get());
        if (e.getTabKey() == CreativeModeTabs.f_256731_) e.m_246326_((ItemLike) VAMPIRE_EGG.get());
    }

    public static boolean isDagger(ItemStack stack) {
        return stack.m_150930_(VAMPIRE_DAGGER.get());
    }

    /**
     * A null player argument means no player is excluded from hearing it. The volume is the
     * caller's, the pitch is fixed at 1.0 and the category is PLAYERS; the m_5776_ guard matches
     * the one on every listener here.
     */
    public static void play(Entity at, SoundEvent sound, float volume) {
        if (!at.m_9236_().m_5776_()) at.m_9236_().m_6263_(null, at.m_20185_(), at.m_20186_(), at.m_20189_(), sound, SoundSource.PLAYERS, volume, 1.0F);
    }

    /**
     * Gates in order: m_5776_ false, not canceled, positive amount, source of type f_268464_, a
     * player as causing entity, not in wolf form, BloodFeeding.eligible, then the player as the
     * direct entity, the dagger as DualWield.attackWeapon and m_6084_ true. Infected players still
     * hear the hit sound but gain nothing.
     */
    private void damage(LivingDamageEvent e) {
        if (e.getEntity().m_9236_().m_5776_() || e.isCanceled() || e.getAmount() <= 0) return;
        if (!e.getSource().m_276093_(DamageTypes.f_268464_)) return;
        if (!(e.getSource().m_7639_() instanceof Player p)) return;
        if (WolfPack.form(p)) return;
        if (!BloodFeeding.eligible(p, e)) return;
        if (e.getSource().m_7640_() == p && isDagger(DualWield.attackWeapon(p)) && p.m_6084_()) {
            // The amount is BloodFeeding.damage(e) times LIFE_STEAL, e.g. 10 damage gives 10 *
            // 0.30 = 3.0.
            if (!Vampirism.infected(p)) p.m_5634_(BloodFeeding.damage(e) * LIFE_STEAL);
            play(p, HIT.get(), 0.55F);
        }
    }

    /**
     * A Mob's death counts as feeding when a player caused it either by dagger melee (the damage
     * tests without eligibility or m_6084_) or through a BloodClot as direct entity. It calls
     * m_38707_(2, 0.0F) on m_36324_, sets SATED and clears the tick's effect.
     */
    private void death(LivingDeathEvent e) {
        if (e.getEntity().m_9236_().m_5776_() || e.isCanceled()) return;
        if (!(e.getEntity() instanceof Mob)) return;
        if (!(e.getSource().m_7639_() instanceof Player p)) return;
        boolean melee = e.getSource().m_276093_(DamageTypes.f_268464_)
            && !WolfPack.form(p)
            && e.getSource().m_7640_() == p && isDagger(DualWield.attackWeapon(p));
        boolean clot = e.getSource().m_7640_() instanceof BloodClot;
        if (!(melee || clot)) return;
        p.m_36324_().m_38707_(2, 0.0F);
        p.getPersistentData().m_128379_(SATED, true);
        clearOurHunger(p);
    }

    /** Removes the hunger effect only if this mod applied it and it is still the short, level-0 one. */
    private static void clearOurHunger(Player player) {
        MobEffectInstance hunger = player.m_21124_(MobEffects.f_19612_);
        if (player.getPersistentData().m_128471_(OUR_HUNGER) && hunger != null && hunger.m_19564_() == 0 && hunger.m_19557_() <= 25) player.m_21195_(MobEffects.f_19612_);
        // The flag drops even when the effect is kept, since one that no longer matches the short
        // level-0 shape is not treated as this mod's.
        player.getPersistentData().m_128379_(OUR_HUNGER, false);
    }

    /**
     * Runs at END phase only. holding needs m_6084_ true, m_5833_ false, neither wolf nor bat
     * form, and the dagger in either hand.
     */
    private void tick(TickEvent.PlayerTickEvent e) {
        Player p = e.player;
        if (e.phase != TickEvent.Phase.END || p.m_9236_().m_5776_()) return;
        boolean holding = p.m_6084_() && !p.m_5833_() && !WolfPack.form(p) && !BatForm.active(p) && (isDagger(p.m_21205_()) || isDagger(p.m_21206_()));
        boolean was = p.getPersistentData().m_128471_(HELD);
        // A draw is holding now but not last tick: SATED resets, the draw sound plays and, unless
        // m_7500_, health drops by 1 but never below 1.0, e.g. 1.5 becomes 1.0 and 1.0 stays
        // unchanged.
        if (holding && !was) {
            p.getPersistentData().m_128379_(SATED, false);
            play(p, DRAW.get(), 0.65F);
            if (!p.m_7500_() && p.m_21223_() > 1.0F) p.m_21153_(Math.max(1.0F, p.m_21223_() - 1.0F));
        }
        if (holding && !p.m_7500_() && !p.getPersistentData().m_128471_(SATED)) {
            MobEffectInstance old = p.m_21124_(MobEffects.f_19612_);
            // Refreshes only when there is no effect or it matches this loop's own (m_19564_ 0,
            // m_19557_ at most 25), so a stronger or longer effect from elsewhere is never
            // overwritten. Reapplying every tick keeps the 25-tick effect running while the dagger
            // is held.
            if (old == null || (old.m_19564_() == 0 && old.m_19557_() <= 25)) {
                p.m_7292_(new MobEffectInstance(MobEffects.f_19612_, 25, 0, false, false, true));
                p.getPersistentData().m_128379_(OUR_HUNGER, true);
            }
        } else clearOurHunger(p);
        // Written every tick, even when unchanged, so the next tick compares against this one.
        p.getPersistentData().m_128379_(HELD, holding);
    }
}
