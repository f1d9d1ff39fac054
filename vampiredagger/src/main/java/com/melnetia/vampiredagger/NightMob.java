/*
 * Defines one zombie-based mob class whose behaviour branches on its registry name: three ids are
 * bosses, ids starting with "hunter" form a faction that spares uninfected players outside the
 * wolf pack, and the rest are plain night monsters. On each server tick a boss refreshes its bar,
 * checks for a duplicate boss and is leashed to its arena home. Ranged hunters then run an ammo
 * and reload cycle kept in persistent data, while bosses and the hunter captain run a timed
 * charge. The charge steps through the synced cast stage, marks a spot and ends in special(),
 * which hurts nearby players and may summon guards; heavy damage can cancel it.
 */
package com.melnetia.vampiredagger;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class NightMob extends Zombie {
    /**
     * Starts with an empty name; the boss tick overwrites the name and progress every tick, and
     * viewers are added or dropped at the 1600.0 cutoff shared with m_6457_.
     */
    private final ServerBossEvent bar = new ServerBossEvent(Component.m_237113_(""), BossEvent.BossBarColor.PURPLE, BossEvent.BossBarOverlay.PROGRESS);
    /**
     * Synced charge stage: 0 while idle or winding up, 1 while a spot is marked, 2 on the tick
     * special() fires.
     */
    private static final EntityDataAccessor<Integer> CAST = SynchedEntityData.m_135353_(NightMob.class, EntityDataSerializers.f_135028_);
    /**
     * Ticks with a live target toward the special: the spot is marked at 60 and the blast fires at
     * 85.
     */
    private int attackClock;
    /**
     * Spot captured at the mark; it is null whenever no charge is in progress, and special()
     * depends on it being set.
     */
    protected Vec3 marked;
    // Arena centre a boss stays near; defaults to where the boss first ticks.
    private BlockPos home;

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Registers CAST with 0 so the stage reads idle until a charge starts.
        this.f_19804_.m_135372_(CAST, 0);
    }

    /**
     * Stage 2 lasts one tick: the tick that fires resets attackClock to 0 or 20, and the next
     * tick's increment leaves it below 60, which sets stage 0.
     */
    public int castStage() {
        return this.f_19804_.m_135370_(CAST);
    }

    private void castStage(int stage) {
        // Called on every idle tick, so the write is skipped when the value is unchanged.
        if (this.f_19804_.m_135370_(CAST) != stage) {
            this.f_19804_.m_135381_(CAST, stage);
        }
    }

    public NightMob(EntityType<? extends Zombie> t, Level l) {
        super((EntityType<? extends Zombie>) t, l);
        if (boss()) {
            this.m_21530_();
        }
    }

    /**
     * Every kind check in this class compares this string, so a type's registry name alone decides
     * its behaviour.
     */
    public String id() {
        return ForgeRegistries.ENTITY_TYPES.getKey(m_6095_()).m_135815_();
    }

    public boolean hunter() {
        // The prefix match covers hunter_gunner, hunter_crossbowman, hunter_captain and
        // hunter_blade alike.
        return id().startsWith("hunter");
    }

    public BlockPos arenaHome() {
        // Falls back to the current position until home is set, which happens on the first living
        // boss tick or on load.
        return home == null ? m_20183_() : home;
    }

    public void arenaHome(BlockPos p) {
        home = p.m_7949_();
    }

    /** Removes this boss if an older living boss shares its arena. */
    public void removeDuplicateBosses() {
        if (!boss() || m_9236_().f_46443_) return;
        for (NightMob other : m_9236_().m_6443_(NightMob.class, m_20191_().m_82400_(64.0),
                e -> e != this && e.boss() && e.m_6084_())) {
            // Only the boss with the lower m_19879_ value survives, and the comparison is strict,
            // so two bosses checking each other never remove both; homes must be under 1024.0
            // apart by m_123331_.
            if (other.m_19879_() < m_19879_() && other.arenaHome().m_123331_(arenaHome()) < 1024.0) {
                m_146870_();
                return;
            }
        }
    }

    /** Bosses have their eyes lower in their hitbox. */
    @Override
    protected float m_6431_(Pose pose, EntityDimensions size) {
        return boss() ? size.f_20378_ * 0.88F : super.m_6431_(pose, size);
    }

    public boolean boss() {
        // Keep these three ids in step with the literal list in canSpawn.
        return id().equals("stone_gargoyle") || id().equals("bell_keeper") || id().equals("dracula");
    }

    @Override
    protected SoundEvent m_7515_() {
        // Dracula is tested before the hunter and gargoyle branches; ids containing "gargoyle"
        // include stone_gargoyle.
        if (id().equals("dracula")) return CreatureSounds.get("vampire", "ambient");
        if (hunter()) return CreatureSounds.get("hunter", "ambient");
        return id().equals("bell_keeper") ? SoundEvents.f_11700_
                : id().contains("gargoyle") ? CreatureSounds.get("gargoyle", "ambient")
                : id().equals("cave_bloodsucker") ? SoundEvents.f_12499_
                : SoundEvents.f_12559_;
    }

    @Override
    protected SoundEvent m_7975_(DamageSource s) {
        if (id().equals("dracula")) return CreatureSounds.get("vampire", "hurt");
        if (hunter()) return CreatureSounds.get("hunter", "hurt");
        return id().contains("gargoyle") ? CreatureSounds.get("gargoyle", "hurt") : SoundEvents.f_12561_;
    }

    @Override
    protected SoundEvent m_5592_() {
        if (id().equals("dracula")) return CreatureSounds.get("vampire", "death");
        if (hunter()) return CreatureSounds.get("hunter", "death");
        return id().contains("gargoyle") ? CreatureSounds.get("gargoyle", "death") : SoundEvents.f_12560_;
    }

    @Override
    protected void m_7355_(BlockPos p, BlockState s) {
        // Plays the same quiet sound at volume 0.15 for every kind, whatever the block.
        m_5496_(SoundEvents.f_144112_, 0.15F, 1.0F);
    }

    @Override
    protected boolean m_5884_() {
        return false;
    }

    @Override
    public boolean m_34330_() {
        return false;
    }

    @Override
    protected boolean m_7593_() {
        return false;
    }

    @Override
    public MobType m_6336_() {
        return hunter() ? MobType.f_21640_ : MobType.f_21641_;
    }

    @Override
    protected void m_8099_() {
        // The parent method is not called, so this list replaces the zombie's goals entirely.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new MeleeAttackGoal(this, 1.0, false));
        this.f_21345_.m_25352_(4, new WaterAvoidingRandomStrollGoal(this, 0.7));
        this.f_21345_.m_25352_(5, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(6, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2,
                new NearestAttackableTargetGoal(this, Player.class, 10, true, false, e -> !hunter() || e instanceof Player p && (Vampirism.infected(p) || WolfPack.member(p))));
        this.f_21346_.m_25352_(3,
                new NearestAttackableTargetGoal(this, OverworldBoss.class, 10, true, false, e -> hunter()));
        this.f_21346_.m_25352_(3,
                new NearestAttackableTargetGoal(this, WildResident.class, 10, true, false, e -> hunter() && e instanceof WildResident w && !Discovery.peaceful(w.id())));
        this.f_21346_.m_25352_(3,
                new NearestAttackableTargetGoal(this, PackEnvoy.class, 10, true, false, e -> hunter()));
        this.f_21346_.m_25352_(3,
                new NearestAttackableTargetGoal(this, VampireEntity.class, 10, true, false, e -> hunter()));
        // Hunters also attack every monster that is not a hunter.
        this.f_21346_.m_25352_(3,
                new NearestAttackableTargetGoal(this, Monster.class, 10, true, false, e -> hunter() && (!(e instanceof NightMob n) || !n.hunter())));
        // Non-hunters attack hunters.
        this.f_21346_.m_25352_(3,
                new NearestAttackableTargetGoal(this, NightMob.class, 10, true, false, e -> !hunter() && e instanceof NightMob n && n.hunter()));
    }

    @Override
    public InteractionResult m_6071_(Player p, InteractionHand h) {
        // Humans can open a hunter's order menu while it is not fighting.
        if (hunter() && h == InteractionHand.MAIN_HAND && !Vampirism.infected(p)
                && !WolfPack.member(p) && this.m_5448_() == null) {
            if (p instanceof ServerPlayer sp) SilverOrder.open(sp, m_19879_());
            // Returns the result built from the client flag on both sides, so the interaction
            // never falls through to the parent; only a ServerPlayer gets the menu.
            return InteractionResult.m_19078_(m_9236_().f_46443_);
        }
        return super.m_6071_(p, h);
    }

    @Override
    public boolean m_7307_(Entity e) {
        // Uninfected players outside the pack count as allies of hunters.
        if (hunter() && e instanceof Player p && (!Vampirism.infected(p) && !WolfPack.member(p))) return true;
        // Hunters are allied with other hunters and with order traders.
        if (hunter() && (e instanceof NightMob n && n.hunter() || OrderContent.trader(e))) return true;
        // For every other pairing, either faction rule or the parent may make them allies.
        return FactionRelations.same(this, e) || super.m_7307_(e);
    }

    @Override
    public boolean m_6779_(LivingEntity e) {
        // Hunters never target humans.
        if (hunter() && e instanceof Player p && (!Vampirism.infected(p) && !WolfPack.member(p))) return false;
        // Both the faction rule and the parent must allow a target.
        return FactionRelations.mayTarget(this, e) && super.m_6779_(e);
    }

    public static boolean canSpawn(EntityType<NightMob> t, ServerLevelAccessor l, MobSpawnType reason, BlockPos p, RandomSource r) {
        String id = ForgeRegistries.ENTITY_TYPES.getKey(t).m_135815_();
        // Bosses never spawn naturally or with world generation.
        if ((id.equals("stone_gargoyle") || id.equals("bell_keeper") || id.equals("dracula"))
                && (reason == MobSpawnType.NATURAL || reason == MobSpawnType.CHUNK_GENERATION)) {
            return false;
        }
        // Hunters need solid ground below and a lit spot.
        if (id.startsWith("hunter")) {
            // A bright enough spot means an m_45524_ value of 9 or more; 8 fails. Hunters skip the
            // default monster check entirely.
            return l.m_8055_(p.m_7495_()).m_60783_(l, p.m_7495_(), Direction.UP)
                    && l.m_45524_(p, 0) > 8;
        }
        // Bosses spawned for any reason other than natural or chunk generation also reach this
        // default check.
        return Monster.m_219013_(t, l, reason, p, r);
    }

    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor l, DifficultyInstance d, MobSpawnType reason, SpawnGroupData group, CompoundTag n) {
        // Never a baby; always spawns with its gear.
        this.m_6863_(false);
        equip();
        return group;
    }

    /** Gives each kind its weapon; hunters also get a full hunter armour set
     * with a small drop chance. */
    public void equip() {
        String n = id();
        if (n.startsWith("hunter")) {
            // Gunners get silver_pistol, crossbowmen hunter_crossbow, and the captain and blade
            // fall through to silver_sword.
            this.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Expedition.get(
                    n.equals("hunter_gunner") ? "silver_pistol"
                            : n.equals("hunter_crossbowman") ? "hunter_crossbow" : "silver_sword")));
            for (EquipmentSlot s : new EquipmentSlot[]{EquipmentSlot.HEAD, EquipmentSlot.CHEST,
                    EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
                String part = s == EquipmentSlot.HEAD ? "helmet" : s == EquipmentSlot.CHEST ? "chestplate"
                        : s == EquipmentSlot.LEGS ? "leggings" : "boots";
                this.m_8061_(s, new ItemStack(Expedition.get("hunter_" + part)));
                // Each armour piece gets its own 0.02 drop chance.
                this.m_21409_(s, 0.02F);
            }
        } else if (n.equals("gravedigger")) {
            this.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42384_));
        } else if (n.equals("rusted_guard")) {
            this.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42383_));
        }
    }

    /** Server-side: boss bar and arena leash, hunter ranged fire, and the
     * charged special attack of bosses and the hunter captain. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_) return;
        // Hunters drop human targets.
        if (hunter() && m_5448_() instanceof Player p && (!Vampirism.infected(p) && !WolfPack.member(p))) {
            // Applied every tick, so a human target picked by any goal is dropped at once.
            m_6710_(null);
        }
        if (boss()) {
            if (f_19797_ % 20 == 0) removeDuplicateBosses();
            // A boss that is no longer living, including one just removed by the duplicate check,
            // stops here before touching the bar.
            if (!m_6084_()) return;
            // Iterates a copy because removing viewers changes the set being read. The > and <
            // tests leave a player at exactly 1600.0 unchanged.
            for (ServerPlayer viewer : List.copyOf(bar.m_8324_())) {
                if (m_20280_(viewer) > 1600.0) bar.m_6539_(viewer);
            }
            for (ServerPlayer viewer : ((ServerLevel) m_9236_()).m_6907_()) {
                if (m_20280_(viewer) < 1600.0) bar.m_6543_(viewer);
            }
            bar.m_6456_(m_5446_());
            // Health over maximum health, so the bar reads 1.0 at full health.
            bar.m_142711_(m_21223_() / m_21233_());
            // Set lazily, so a home read from saved data wins over the first tick's position.
            if (home == null) home = m_20183_();
            if (m_20238_(Vec3.m_82512_(home)) > 4096.0) {
                m_6710_(null);
                // Outside the leash the boss drops its target and paths back to home at speed 1.0,
                // again on each tick it stays outside.
                m_21573_().m_26519_(home.m_123341_(), home.m_123342_(), home.m_123343_(), 1.0);
            }
        }
        LivingEntity target = m_5448_();
        if (target == null || !target.m_6084_()) {
            // Losing the target cancels any charge, so the next target starts the count from zero.
            attackClock = 0;
            marked = null;
            castStage(0);
            return;
        }
        // Ranged hunters stand still and fire from a distance, reloading when
        // their rounds run out.
        if (hunter() && (id().equals("hunter_gunner") || id().equals("hunter_crossbowman"))
                && m_20280_(target) > 9.0 && m_142582_(target)) {
            m_21573_().m_26573_();
            m_21563_().m_24960_(target, 30.0F, 30.0F);
            CompoundTag ammo = getPersistentData();
            int reload = ammo.m_128451_("HunterReload");
            // The counter is positive only after the empty-magazine branch sets it; each tick
            // lowers it by one, and the tick it reaches 0 refills the rounds and plays the reload
            // sound.
            if (reload > 0) {
                ammo.m_128405_("HunterReload", reload - 1);
                if (reload == 1) {
                    ammo.m_128405_("HunterRounds", id().equals("hunter_gunner") ? 1 : 5);
                    m_5496_(SoundEvents.f_11841_, 1.0F, 1.0F);
                }
                return;
            }
            // Initialised on first use: 1 round for the gunner, 5 for the crossbowman.
            if (!ammo.m_128441_("HunterRounds")) ammo.m_128405_("HunterRounds", id().equals("hunter_gunner") ? 1 : 5);
            if (ammo.m_128451_("HunterRounds") == 0) {
                // The gunner waits 50 ticks and the crossbowman 100. Example: the crossbowman
                // fires 5 shots on tick-counter multiples of 20, then reloads for 100 ticks.
                ammo.m_128405_("HunterReload", id().equals("hunter_gunner") ? 50 : 100);
                return;
            }
            // Shots align to multiples of 20 of the tick counter, so the first shot may wait up to
            // 19 ticks.
            if (f_19797_ % 20 == 0) {
                shoot(target);
                ammo.m_128405_("HunterRounds", ammo.m_128451_("HunterRounds") - 1);
            }
            return;
        }
        if (!boss() && !id().equals("hunter_captain")) return;
        attackClock++;
        if (attackClock < 60) castStage(0);
        // If m_142582_ fails at exactly 60, marked stays null, nothing fires at 85, and the clock
        // just resets.
        if (attackClock == 60 && m_142582_(target)) {
            marked = target.m_20182_();
            castStage(1);
            m_21573_().m_26573_();
            ((ServerLevel) m_9236_()).m_8767_(ParticleTypes.f_123746_,
                    marked.f_82479_, marked.f_82480_ + 0.1, marked.f_82481_, 30, 1.5, 0.1, 1.5, 0.02);
            m_5496_(id().equals("bell_keeper") ? SoundEvents.f_11699_
                    : id().contains("gargoyle") ? CreatureSounds.get("gargoyle", "attack")
                    : id().equals("dracula") ? CreatureSounds.get("vampire", "attack")
                    : SoundEvents.f_12057_, 1.0F, 0.6F);
        }
        if (attackClock >= 60 && attackClock < 85 && marked != null) {
            // Repeated each tick so the boss stays rooted for the 25 ticks between mark and blast.
            m_21573_().m_26573_();
        }
        if (attackClock >= 85) {
            if (marked != null) {
                special(target);
                castStage(2);
            }
            // Below half health the next special comes sooner.
            attackClock = m_21223_() < m_21233_() / 2.0F ? 20 : 0;
            marked = null;
        }
    }

    private void shoot(LivingEntity target) {
        ArsenalShot shot = new ArsenalShot(Expedition.SHOT.get(), m_9236_());
        shot.setKind(id().equals("hunter_gunner") ? 0 : 1);
        shot.m_37446_(new ItemStack(Expedition.get(shot.kind() == 0 ? "silver_bullet" : "silver_bolt")));
        shot.m_5602_(this);
        // The shot's position is set before the aim vector is computed, because that vector is
        // taken from the shot's own position to the centre of the target's box.
        shot.m_6034_(m_20185_(), m_20188_(), m_20189_());
        Vec3 v = target.m_20191_().m_82399_().m_82546_(shot.m_20182_());
        shot.m_6686_(v.f_82479_, v.f_82480_, v.f_82481_, 1.7F, 2.0F);
        m_9236_().m_7967_(shot);
        this.m_6674_(InteractionHand.MAIN_HAND);
    }

    /**
     * Requires marked to be non-null; m_8119_ calls it only in that case.
     */
    protected void special(LivingEntity target) {
        ServerLevel l = (ServerLevel) m_9236_();
        boolean bell = id().equals("bell_keeper");
        // Non-bell kinds leap toward the marked spot when it is under 12.0 away: 0.7 in the
        // horizontal direction plus a fixed 0.65 upward.
        if (!bell && marked.m_82554_(m_20182_()) < 12.0) {
            Vec3 leap = marked.m_82546_(m_20182_()).m_82541_().m_82490_(0.7);
            m_20334_(leap.f_82479_, 0.65, leap.f_82481_);
            this.f_19812_ = true;
        }
        double range = bell ? 9.0 : 4.0;
        // The bell keeper blasts around itself with radius 9; the others blast the marked spot
        // with radius 4.
        Vec3 center = bell ? m_20182_() : marked;
        l.m_8767_(bell ? ParticleTypes.f_123746_ : ParticleTypes.f_123759_,
                center.f_82479_, center.f_82480_ + 0.3, center.f_82481_, 60, range / 2.0, 0.2, range / 2.0, 0.05);
        // Below half health the blast hits harder.
        for (LivingEntity e : l.m_45976_(LivingEntity.class, new AABB(center, center).m_82400_(14.0))) {
            // Entities come from a box of 14 around the centre, then only players inside the
            // radius are hit; for radius 4 the squared distance must be under 16.
            if (e instanceof Player && e.m_20182_().m_82557_(center) < range * range
                    && ArsenalWeapon.valid(this, e)
                    && e.m_6469_(m_269291_().m_269333_(this),
                    (float) ((m_21223_() < m_21233_() / 2.0F ? 9 : 6)
                            * (boss() ? ExpeditionConfig.BOSS_DAMAGE.get() : 1.0)))) {
                // Knockback and the bell's 50-tick effect apply only when the damage call returns
                // true.
                e.m_147240_(0.8, m_20185_() - e.m_20185_(), m_20189_() - e.m_20189_());
                if (bell) e.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 50, 0));
            }
        }
        // The captain and the bell keeper each call in a guard while fewer
        // than three of their guards are near.
        if (id().equals("hunter_captain")
                && l.m_6443_(NightMob.class, m_20191_().m_82400_(24.0),
                e -> e.id().equals("hunter_blade")).size() < 3) {
            // Adds at most one guard per blast, 2 blocks along x, equipped explicitly and sent at
            // the same target.
            NightMob guard = Expedition.MOBS.get("hunter_blade").get().m_20615_(l);
            if (guard != null) {
                guard.m_7678_(m_20185_() + 2.0, m_20186_(), m_20189_(), 0.0F, 0.0F);
                guard.equip();
                guard.m_6710_(target);
                l.m_7967_(guard);
            }
        }
        if (bell && l.m_6443_(NightMob.class, m_20191_().m_82400_(24.0),
                e -> e.id().equals("rusted_guard")).size() < 3) {
            NightMob guard = Expedition.MOBS.get("rusted_guard").get().m_20615_(l);
            if (guard != null) {
                guard.m_7678_(m_20185_() + 2.0, m_20186_(), m_20189_(), 0.0F, 0.0F);
                guard.equip();
                guard.m_6710_(target);
                l.m_7967_(guard);
            }
        }
    }

    @Override
    public boolean m_6469_(DamageSource s, float amount) {
        // The captain halves damage whose source entity lies within 60 degrees of its m_20154_
        // vector (dot product above 0.5), but only before its charge marks at 60.
        if (id().equals("hunter_captain") && s.m_7639_() != null
                && attackClock < 60 && m_20154_().m_82526_(s.m_7639_().m_20182_().m_82546_(m_20182_()).m_82541_()) > 0.5) {
            amount *= 0.5F;
        }
        // The interrupt test uses the amount before the gargoyle's reduction: a 6-damage hit
        // cancels the charge although only 3.9 is applied.
        if (boss() && attackClock >= 60 && amount >= 6.0F) {
            attackClock = 0;
            marked = null;
            castStage(0);
        }
        // The gargoyle takes less damage while above half health.
        if (id().equals("stone_gargoyle") && m_21223_() > m_21233_() / 2.0F) amount *= 0.65F;
        return super.m_6469_(s, amount);
    }

    @Override
    public boolean m_7327_(Entity e) {
        // Hunters never land hits on uninfected players outside the pack, even if targeted.
        if (hunter() && e instanceof Player p && (!Vampirism.infected(p) && !WolfPack.member(p))) return false;
        boolean hit = super.m_7327_(e);
        if (hit && !m_9236_().f_46443_ && (id().contains("gargoyle") || id().equals("dracula"))) {
            m_5496_(CreatureSounds.get(id().contains("gargoyle") ? "gargoyle" : "vampire", "attack"), 0.8F, 1.0F);
        }
        // A landed Dracula hit on a pack member exposes it with a random float.
        if (hit && id().equals("dracula") && e instanceof Player p1 && WolfPack.member(p1)) {
            Vampirism.expose(p1, Vampirism.Exposure.VAMPIRE, this.f_19796_.m_188501_());
        }
        // A landed cave_bloodsucker hit infects a player when the random float falls below 0.15.
        if (hit && id().equals("cave_bloodsucker") && e instanceof Player p2 && this.f_19796_.m_188501_() < 0.15F) {
            Vampirism.infect(p2);
        }
        return hit;
    }

    @Override
    public void m_6457_(ServerPlayer p) {
        super.m_6457_(p);
        // Uses the same 1600.0 cutoff as the tick loop, so a player can be added here without
        // waiting for the next tick.
        if (boss() && m_20280_(p) < 1600.0) bar.m_6543_(p);
    }

    @Override
    public void m_6452_(ServerPlayer p) {
        super.m_6452_(p);
        // Removes the player without checking boss().
        bar.m_6539_(p);
    }

    @Override
    public void m_7380_(CompoundTag n) {
        super.m_7380_(n);
        // Saved only once set; a boss saved before its first living tick picks its home again
        // after load.
        if (home != null) n.m_128356_("ArenaHome", home.m_121878_());
    }

    @Override
    public void m_7378_(CompoundTag n) {
        super.m_7378_(n);
        if (n.m_128441_("ArenaHome")) home = BlockPos.m_122022_(n.m_128454_("ArenaHome"));
    }
}
