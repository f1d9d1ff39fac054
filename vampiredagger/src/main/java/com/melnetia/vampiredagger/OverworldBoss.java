/*
 * Runs a family of lair bosses whose sounds, gear, creature type and special attack all switch on
 * the registry path returned by id(). Each tick on the server the boss first registers its arena
 * once. Every 20 ticks it culls duplicates and refreshes the boss bar. It then walks home if
 * needed, or plays out a leap, or pulses a lingering hazard, and finally counts a cast clock into
 * a wind-up that ends in release(). The synced CAST value is 0 when idle, 1 during a wind-up and 2
 * during a leap. Minions carry the boss UUID in a LairBossOwner tag, and static event handlers
 * expire orphaned minions, drop dead ones from the summons set, and let a right-clicked block
 * silence the bellringer.
 */
package com.melnetia.vampiredagger;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.LongStream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "vampiredagger")
public final class OverworldBoss extends Monster {
    /**
     * Synced cast stage read by castStage(). It becomes 1 when a wind-up starts and 2 for a leap,
     * and returns to 0 through reset() or when a cast or leap ends.
     */
    private static final EntityDataAccessor<Integer> CAST =
            SynchedEntityData.m_135353_(OverworldBoss.class, EntityDataSerializers.f_135028_);
    /**
     * Players within 40 blocks are added and those beyond 48 are removed, so a player standing
     * between the two distances keeps their current state.
     */
    private final ServerBossEvent bar = new ServerBossEvent(Component.m_237113_(""), BossEvent.BossBarColor.PURPLE, BossEvent.BossBarOverlay.PROGRESS);
    /**
     * Arena anchor, saved as ArenaHome; if no arena was assigned, it is taken from the boss's own
     * position on its first server tick.
     */
    private BlockPos home;
    /**
     * Target position captured when a wind-up starts; release() and the hazard pulses aim at it.
     */
    private Vec3 marked;
    /**
     * Ticks toward the next cast; a wind-up needs 110, or 80 in the second phase.
     */
    private int clock;
    /**
     * Ticks left before release(); starts at 28, and while positive the boss stands still and
     * melee is blocked.
     */
    private int windup;
    /**
     * Ticks left of a lingering area effect centred on marked.
     */
    private int hazard;
    private int leapTicks;
    /**
     * Set only once the boss has left the ground, so the landing check cannot fire while it is
     * still grounded on the launch tick.
     */
    private boolean leapAirborne;
    /**
     * True from the moment the boss is more than 48 blocks from home until it is back within 12.
     */
    private boolean returningHome;
    /**
     * Game time before which no wind-up advances and no new cast starts.
     */
    private long silencedUntil;
    /**
     * arenaBound is set by arenaHome(BlockPos); registered makes the arena data be asked only once
     * per load.
     */
    private boolean arenaBound, registered;
    /**
     * UUIDs of tracked minions, capped at 6 by summon() and saved as LairSummons.
     */
    private final Set<UUID> summons = new HashSet<>();

    public OverworldBoss(EntityType<? extends Monster> type, Level level) {
        // equip() runs here, so the gear depends on the entity type passed in.
        super(type, level); m_21530_(); f_21364_ = 50; equip();
    }

    public String id() {
        // Every per-boss branch in the class compares against this string.
        return ForgeRegistries.ENTITY_TYPES.getKey(m_6095_()).m_135815_();
    }

    public boolean secondPhase() {
        // True at or below half of m_21233_(), e.g. 150 of 300.
        return m_21223_() <= m_21233_() * 0.5F;
    }

    public int castStage() {
        return f_19804_.m_135370_(CAST);
    }

    public BlockPos arenaHome() {
        // Before home is first set, this falls back to the current block position.
        return home == null ? m_20183_() : home;
    }

    /**
     * Marks the boss arena-bound, so its next server tick registers it with BossArenaData.
     */
    public void arenaHome(BlockPos pos) { home = pos.m_7949_(); arenaBound = true; }
    public int summonCount() { return summons.size(); }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // CAST starts at 0, the idle stage.
        f_19804_.m_135372_(CAST, 0);
    }

    @Override
    protected void m_8099_() {
        f_21345_.m_25352_(0, new FloatGoal(this));
        // Melee is blocked both at start and while running during a wind-up, a leap or the walk
        // home, so chasing cannot cut those short.
        f_21345_.m_25352_(1, new MeleeAttackGoal(this, 1.0D, false) {
            @Override public boolean m_8036_() {
                return windup == 0 && leapTicks == 0 && !returningHome && super.m_8036_();
            }
            @Override public boolean m_8045_() {
                return windup == 0 && leapTicks == 0 && !returningHome && super.m_8045_();
            }
        });
        f_21345_.m_25352_(5, new LookAtPlayerGoal(this, Player.class, 24.0F));
        f_21345_.m_25352_(6, new RandomLookAroundGoal(this));
        f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
        // Only NightMob entities whose hunter() is true are picked as targets.
        f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(this, NightMob.class, 10, true, false, e -> e instanceof NightMob n && n.hunter()));
    }

    @Override public boolean m_6040_() { return true; }
    @Override public boolean m_6785_(double distance) { return false; }

    @Override
    public MobType m_6336_() {
        // leech_matriarch gets one type, the four listed ids another, and every other id a third.
        return id().equals("leech_matriarch") ? MobType.f_21642_
                : Set.of("black_knight", "blood_widow", "bone_bellringer", "drowned_baron").contains(id())
                ? MobType.f_21641_ : MobType.f_21640_;
    }

    @Override
    public boolean m_7307_(Entity other) {
        // Other bosses and any entity whose LairBossOwner tag equals this boss's UUID match here
        // before the superclass is asked.
        return other instanceof OverworldBoss
                || other.getPersistentData().m_128403_("LairBossOwner")
                && other.getPersistentData().m_128342_("LairBossOwner").equals(m_20148_())
                || super.m_7307_(other);
    }

    @Override
    protected SoundEvent m_7515_() {
        return switch (id()) {
            case "black_knight", "order_executioner" -> CreatureSounds.get("hunter", "ambient");
            case "blood_widow" -> CreatureSounds.get("vampire", "ambient");
            case "primal_beast" -> SoundEvents.f_12619_;
            case "stone_devourer" -> CreatureSounds.get("gargoyle", "ambient");
            case "bone_bellringer" -> SoundEvents.f_11700_;
            case "drowned_baron" -> CreatureSounds.get("deep_trader", "ambient");
            default -> SoundEvents.f_12419_;
        };
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return id().equals("primal_beast") ? SoundEvents.f_12621_
                : id().equals("blood_widow") ? CreatureSounds.get("vampire", "hurt")
                : id().equals("black_knight") || id().equals("order_executioner") ? CreatureSounds.get("hunter", "hurt")
                : SoundEvents.f_12008_;
    }

    @Override
    protected SoundEvent m_5592_() {
        return id().equals("primal_beast") ? SoundEvents.f_12618_
                : id().equals("blood_widow") ? CreatureSounds.get("vampire", "death")
                : id().equals("black_knight") || id().equals("order_executioner") ? CreatureSounds.get("hunter", "death")
                : SoundEvents.f_12059_;
    }

    private void equip() {
        if (id().equals("black_knight")) {
            m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42383_));
            m_8061_(EquipmentSlot.OFFHAND, new ItemStack(Items.f_42740_));
        }
        if (id().equals("order_executioner")) m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42386_));
        if (id().equals("bone_bellringer")) m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42777_));
        // After the items are set, every slot gets 0 through m_21409_.
        for (EquipmentSlot slot : EquipmentSlot.values()) m_21409_(slot, 0.0F);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_) return;
        ServerLevel server = (ServerLevel) m_9236_();
        // A boss that was never given an arena treats the spot where it first ticks as home.
        if (home == null) home = m_20183_();
        if (arenaBound && !registered) {
            registered = true;
            // A boss the arena data refuses to register is removed.
            if (!BossArenaData.get(server).register(id(), home, m_20148_())) { m_146870_(); return; }
        }
        if (f_19797_ % 20 == 0) {
            deduplicate();
            // deduplicate() may discard this boss, so the bar is not touched after that.
            if (!m_6084_()) return;
            bar.m_6456_(m_5446_());
            // Clamped at 0 so the progress never goes negative.
            bar.m_142711_(Math.max(0.0F, m_21223_() / m_21233_()));
            bar.m_6451_(secondPhase() ? BossEvent.BossBarColor.RED : BossEvent.BossBarColor.PURPLE);
            // Iterates a copy because viewers are removed from the bar's own collection inside the
            // loop.
            for (ServerPlayer viewer : List.copyOf(bar.m_8324_())) if (m_20280_(viewer) > 48.0D * 48.0D) bar.m_6539_(viewer);
            for (ServerPlayer viewer : server.m_6907_()) if (m_20280_(viewer) < 40.0D * 40.0D) bar.m_6543_(viewer);
        }
        // Walking home overrides everything; an active leap then takes the whole tick; only after
        // that do the hazard, targeting and casting run.
        if (returnToArena()) return;
        if (leapTicks > 0) { tickLeap(); return; }
        if (hazard > 0) {
            hazard--;
            // The decrement comes first, so an 80-tick hazard pulses at 70, 60 and so on down to
            // 0, eight times; a 60-tick one pulses six times.
            if (marked != null && hazard % 10 == 0) {
                server.m_8767_(id().equals("drowned_baron") ? ParticleTypes.f_123769_ : ParticleTypes.f_123784_, marked.f_82479_, marked.f_82480_ + 0.1, marked.f_82481_, 24, 2.2, 0.1, 2.2, 0.01);
                for (LivingEntity e : targets(marked, 3.5)) if (e.m_6469_(m_269291_().m_269333_(this), (float) (2.0 * ExpeditionConfig.BOSS_DAMAGE.get()))) {
                    // drowned_baron pulls each damaged entity a quarter block per pulse toward
                    // marked; the other bosses apply a 40-tick effect instead.
                    if (id().equals("drowned_baron")) { e.m_20256_(e.m_20184_().m_82549_(marked.m_82546_(e.m_20182_()).m_82541_().m_82490_(0.25))); e.f_19864_ = true; }
                    else e.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 40, 0));
                }
            }
        }
        LivingEntity target = m_5448_();
        // Losing the target, or letting it get farther than 40 blocks away, cancels any pending
        // wind-up.
        if (target == null || !target.m_6084_() || m_20280_(target) > 40.0D * 40.0D) { reset(); return; }
        // While silenced, the hazard above keeps pulsing but the wind-up and cast clock stop.
        if (server.m_46467_() < silencedUntil) return;
        if (windup > 0) {
            m_21573_().m_26573_();
            windup--;
            server.m_8767_(ParticleTypes.f_123797_, marked.f_82479_, marked.f_82480_ + 0.2, marked.f_82481_, 8, 1.8, 0.08, 1.8, 0.01);
            // CAST stays at 2 when release() has just begun a leap.
            if (windup == 0) {
                release();
                if (leapTicks == 0) f_19804_.m_135381_(CAST, 0);
            }
            return;
        }
        // The clock advances only while a target is held and the boss is not silenced. If
        // m_142582_ fails, the clock keeps counting past the threshold, so a cast starts on the
        // first tick the check passes.
        if (++clock >= (secondPhase() ? 80 : 110) && m_142582_(target)) {
            clock = 0;
            // The position is fixed now, so a target that moves during the 28-tick wind-up can
            // step out of the area.
            marked = target.m_20182_();
            windup = 28;
            f_19804_.m_135381_(CAST, 1);
            m_5496_(id().equals("bone_bellringer") ? SoundEvents.f_11699_
                    : id().equals("primal_beast") ? SoundEvents.f_12619_ : SoundEvents.f_11867_, 1.0F, 0.65F);
        }
    }

    /**
     * Returns true while walking home, which makes the caller skip the rest of the tick. Distances
     * are compared squared: beyond 48 blocks the return starts, within 12 it ends, and in between
     * the current mode holds. On each tick of the walk the boss drops its target, clears cast,
     * leap and hazard state, and repaths to the centre of the home block.
     */
    boolean returnToArena() {
        if (home == null) return false;
        double distance = m_20238_(Vec3.m_82512_(home));
        if (distance > 48.0D * 48.0D) returningHome = true;
        if (!returningHome) return false;
        if (distance <= 12.0D * 12.0D) {
            returningHome = false;
            return false;
        }
        m_6710_(null);
        reset();
        leapTicks = 0; hazard = 0; leapAirborne = false;
        m_21573_().m_26519_(home.m_123341_() + 0.5D, home.m_123342_(), home.m_123343_() + 0.5D, 1.1D);
        return true;
    }

    @Override
    public boolean m_6779_(LivingEntity target) {
        // Rejects every target while returning, and any target more than 48 blocks from home,
        // before the superclass check.
        return !returningHome && (home == null || target.m_20238_(Vec3.m_82512_(home)) <= 48.0D * 48.0D)
                && super.m_6779_(target);
    }

    void beginLeap(Vec3 destination) {
        // The direction is normalised with its vertical part dropped, giving a horizontal speed of
        // 1 with 0.55 upward.
        Vec3 horizontal = new Vec3(destination.f_82479_ - m_20185_(), 0.0D, destination.f_82481_ - m_20189_()).m_82541_();
        m_20334_(horizontal.f_82479_, 0.55D, horizontal.f_82481_);
        f_19812_ = true;
        // The landing must happen within 30 ticks to deal damage.
        leapTicks = 30;
        leapAirborne = false;
        f_19804_.m_135381_(CAST, 2);
    }

    void tickLeap() {
        m_21573_().m_26573_();
        leapAirborne |= !m_20096_();
        // Landing deals radius 3 and 8 damage, or radius 5 and 11 damage in the second phase,
        // before the config multiplier. Running out of leap ticks ends the leap with no hit.
        if (leapAirborne && m_20096_()) {
            leapTicks = 0;
            f_19804_.m_135381_(CAST, 0);
            hit(m_20182_(), secondPhase() ? 5.0D : 3.0D, secondPhase() ? 11.0F : 8.0F, MobEffects.f_19613_);
            ((ServerLevel) m_9236_()).m_8767_(ParticleTypes.f_123759_, m_20185_(), m_20186_() + 0.1D, m_20189_(), 24, 2.0D, 0.1D, 2.0D, 0.03D);
        } else if (--leapTicks <= 0) { f_19804_.m_135381_(CAST, 0); leapAirborne = false; }
    }

    public void deduplicate() {
        // Of two live bosses within the 24-block search whose homes are less than 12 blocks apart,
        // the one with the higher m_19879_() discards itself and the lower one stays.
        for (OverworldBoss e : m_9236_().m_6443_(OverworldBoss.class, m_20191_().m_82400_(24.0D), e -> e != this && e.m_6084_()))
            if (e.m_19879_() < m_19879_() && e.arenaHome().m_123331_(arenaHome()) < 12.0D * 12.0D) { m_146870_(); return; }
    }

    /**
     * Leaves the hazard and leap state alone.
     */
    private void reset() { windup = 0; clock = 0; f_19804_.m_135381_(CAST, 0); }
    /**
     * For example, silence(60) at game time 1000 blocks casting until 1060.
     */
    public void silence(int ticks) { reset(); silencedUntil = m_9236_().m_46467_() + ticks; }

    private List<LivingEntity> targets(Vec3 center, double radius) {
        // The box reaches its corners at radius times the square root of 3, so the
        // squared-distance test trims the result to a sphere; ArsenalWeapon.valid decides who may
        // be hit.
        return m_9236_().m_6443_(LivingEntity.class, new AABB(center, center).m_82400_(radius), e -> ArsenalWeapon.valid(this, e) && e.m_20182_().m_82557_(center) <= radius * radius);
    }

    /**
     * Knockback and the effect (60 ticks, or 100 in the second phase) apply only when m_6469_
     * reports the damage landed. Damage is amount times BOSS_DAMAGE, e.g. 8 with a multiplier of
     * 1.5 gives 12.
     */
    private void hit(Vec3 center, double radius, float amount, MobEffect effect) {
        for (LivingEntity e : targets(center, radius)) if (e.m_6469_(m_269291_().m_269333_(this), (float) (amount * ExpeditionConfig.BOSS_DAMAGE.get()))) {
            e.m_147240_(0.8D, m_20185_() - e.m_20185_(), m_20189_() - e.m_20189_());
            if (effect != null) e.m_7292_(new MobEffectInstance(effect, secondPhase() ? 100 : 60, 0));
        }
    }

    /**
     * Resolves the wind-up by id. Base damage is 8, or 11 in the second phase, and ids without a
     * case do nothing.
     */
    private void release() {
        if (marked == null) return;
        float damage = secondPhase() ? 11.0F : 8.0F;
        switch (id()) {
            case "black_knight" -> {
                Vec3 dir = marked.m_82546_(m_20182_()).m_82541_();
                m_20334_(dir.f_82479_ * 0.9D, 0.25D, dir.f_82481_ * 0.9D); f_19812_ = true;
                // Only entities within 6 blocks whose direction from the boss has a dot product
                // above 0.5 with the lunge, about 60 degrees either side, are struck.
                for (LivingEntity e : targets(m_20182_(), 6.0D)) if (e.m_20182_().m_82546_(m_20182_()).m_82541_().m_82526_(dir) > 0.5D)
                    e.m_6469_(m_269291_().m_269333_(this), (float) (damage * ExpeditionConfig.BOSS_DAMAGE.get()));
            }
            case "order_executioner" -> {
                for (LivingEntity e : targets(marked, 4.0D)) {
                    // Everyone near marked is first pulled toward the boss, then hit.
                    Vec3 push = m_20182_().m_82546_(e.m_20182_()).m_82541_().m_82490_(0.65D); e.m_20334_(push.f_82479_, 0.2D, push.f_82481_); e.f_19864_ = true;
                }
                hit(marked, 3.0D, damage, Expedition.GARLIC.get());
            }
            // Starts an 80-tick hazard, which gives eight pulses.
            case "drowned_baron" -> { hazard = 80; hit(marked, secondPhase() ? 5.0D : 3.0D, damage, MobEffects.f_19599_); }
            case "bone_bellringer" -> {
                hit(m_20182_(), secondPhase() ? 9.0D : 7.0D, damage, MobEffects.f_19597_);
                m_5496_(SoundEvents.f_11700_, 1.0F, 0.5F);
            }
            case "blood_widow" -> {
                summon("vampire", secondPhase() ? 2 : 1); hazard = 60;
                // The destination lies 3 blocks past marked on the side away from the boss, e.g.
                // boss at x=0 and marked at x=10 gives x=13. The teleport needs that spot within
                // 32 blocks of home, the moved box passing m_45756_, and the block below passing
                // m_280296_.
                Vec3 v = marked.m_82546_(m_20182_()).m_82541_().m_82490_(-3.0D), dest = marked.m_82549_(v);
                if (dest.m_82557_(Vec3.m_82512_(home)) < 32.0D * 32.0D && m_9236_().m_45756_(this, m_20191_().m_82383_(dest.m_82546_(m_20182_()))) && m_9236_().m_8055_(BlockPos.m_274446_(dest).m_7495_()).m_280296_())
                    m_6021_(dest.f_82479_, dest.f_82480_, dest.f_82481_);
            }
            case "leech_matriarch" -> { summon("leech", secondPhase() ? 3 : 2); hazard = 60; }
            case "primal_beast" -> beginLeap(marked);
            case "stone_devourer" -> { hit(marked, secondPhase() ? 6.0D : 4.0D, damage + 2.0F, MobEffects.f_19597_); if (secondPhase()) hit(m_20182_(), 3.0D, 5.0F, null); }
            default -> {}
        }
    }

    /**
     * Stops at once if the type is not registered.
     */
    private void summon(String id, int count) {
        ServerLevel server = (ServerLevel) m_9236_();
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("vampiredagger", id));
        if (type == null) return;
        // The loop also ends once summons holds 6, so fewer than count may appear.
        for (int i = 0; i < count && summons.size() < 6; i++) if (type.m_20615_(server) instanceof Mob mob) {
            // Minions appear 2 blocks along z, alternating between x+2 and x-2.
            BlockPos spot = m_20183_().m_7918_(i % 2 == 0 ? 2 : -2, 0, 2); mob.m_7678_(spot.m_123341_() + 0.5D, spot.m_123342_(), spot.m_123343_() + 0.5D, 0.0F, 0.0F);
            // The owner tag and target are set before the minion is added; its UUID is tracked
            // only if adding succeeds.
            if (server.m_45786_(mob)) { mob.getPersistentData().m_128362_("LairBossOwner", m_20148_()); mob.m_6710_(m_5448_());
                if (server.m_7967_(mob)) summons.add(mob.m_20148_()); }
        }
    }

    @Override
    public boolean m_7327_(Entity target) {
        boolean hit = super.m_7327_(target);
        // Exposure applies only on a landed blood_widow hit against a player for whom
        // WolfPack.member is true.
        if (hit && id().equals("blood_widow") && target instanceof Player p && WolfPack.member(p)) Vampirism.expose(p, Vampirism.Exposure.VAMPIRE, f_19796_.m_188501_());
        return hit;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // A black_knight with no cast in progress takes 60% from a source in front of it, with a
        // dot product above 0.5.
        if (id().equals("black_knight") && castStage() == 0 && source.m_7639_() != null
                && m_20154_().m_82526_(source.m_7639_().m_20182_().m_82546_(m_20182_()).m_82541_()) > 0.5D) amount *= 0.6F;
        if (id().equals("stone_devourer") && !secondPhase()) amount *= 0.65F;
        // Reductions stack: for stone_devourer in the first phase, 10 damage from a pickaxe
        // wielder becomes 6.5, then 8.125.
        if (id().equals("stone_devourer") && source.m_7639_() instanceof LivingEntity e && e.m_21205_().m_41720_() instanceof PickaxeItem) amount *= 1.25F;
        boolean hit = super.m_6469_(source, amount);
        // The threshold is checked after the reductions above; a hit of 8 or more during a wind-up
        // cancels it and silences the boss for 40 ticks.
        if (hit && amount >= 8.0F && windup > 0) { reset(); silencedUntil = m_9236_().m_46467_() + 40L; }
        return hit;
    }

    @SubscribeEvent
    public static void bell(PlayerInteractEvent.RightClickBlock e) {
        // Right-clicking the checked block silences, for 60 ticks, every bone_bellringer within 14
        // blocks that is mid-cast.
        if (e.getLevel().f_46443_ || !e.getLevel().m_8055_(e.getPos()).m_60713_(Blocks.f_50680_)) return;
        for (OverworldBoss b : e.getLevel().m_6443_(OverworldBoss.class, new AABB(e.getPos()).m_82400_(14.0D), b -> b.id().equals("bone_bellringer") && b.castStage() > 0)) b.silence(60);
    }

    @SubscribeEvent
    public static void minion(LivingEvent.LivingTickEvent e) {
        LivingEntity mob = e.getEntity(); CompoundTag tag = mob.getPersistentData();
        // Only tagged minions are checked, once every 20 ticks, on the server.
        if (mob.m_9236_().f_46443_ || !tag.m_128403_("LairBossOwner") || mob.f_19797_ % 20 != 0) return;
        Entity owner = ((ServerLevel) mob.m_9236_()).m_8791_(tag.m_128342_("LairBossOwner"));
        if (owner == null || !owner.m_6084_()) {
            // Each failed lookup adds 20, so 15 misses in a row reach 300 and discard the minion;
            // finding the owner alive clears the counter.
            int missing = tag.m_128451_("LairOwnerMissing") + 20;
            tag.m_128405_("LairOwnerMissing", missing);
            if (missing >= 300) mob.m_146870_();
        } else tag.m_128473_("LairOwnerMissing");
    }

    @SubscribeEvent
    public static void minionLeaves(EntityLeaveLevelEvent e) {
        CompoundTag tag = e.getEntity().getPersistentData();
        if (e.getLevel().f_46443_ || !tag.m_128403_("LairBossOwner")) return;
        Entity.RemovalReason reason = e.getEntity().m_146911_();
        // Only killed or discarded minions leave the owner's set; others that leave still count
        // toward the cap of 6.
        if (reason != Entity.RemovalReason.KILLED && reason != Entity.RemovalReason.DISCARDED) return;
        if (((ServerLevel) e.getLevel()).m_8791_(tag.m_128342_("LairBossOwner")) instanceof OverworldBoss b)
            b.summons.remove(e.getEntity().m_20148_());
    }

    /**
     * m_6457_ adds a player to the bar only within 40 blocks; m_6452_ always removes them.
     */
    @Override public void m_6457_(ServerPlayer player) { super.m_6457_(player); if (m_20280_(player) < 40.0D * 40.0D) bar.m_6543_(player); }
    @Override public void m_6452_(ServerPlayer player) { super.m_6452_(player); bar.m_6539_(player); }
    @Override public void m_6667_(DamageSource source) {
        super.m_6667_(source);
        // Registers first if this load never did, so defeated() always follows a registration.
        if (f_20890_ && arenaBound && m_9236_() instanceof ServerLevel l) {
            BossArenaData data = BossArenaData.get(l);
            if (!registered) data.register(id(), arenaHome(), m_20148_());
            data.defeated(id(), arenaHome(), m_20148_());
        }
    }
    /**
     * The bar is cleared through m_7706_ before the superclass removal.
     */
    @Override public void m_142687_(RemovalReason reason) { bar.m_7706_(); super.m_142687_(reason); }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (home != null) tag.m_128356_("ArenaHome", home.m_121878_());
        tag.m_128379_("ArenaBound", arenaBound);
        // Each UUID is stored as two longs, most significant first.
        tag.m_128388_("LairSummons", summons.stream().flatMapToLong(u -> LongStream.of(u.getMostSignificantBits(), u.getLeastSignificantBits())).toArray());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("ArenaHome")) home = BlockPos.m_122022_(tag.m_128454_("ArenaHome"));
        // registered is reset so the next server tick registers the boss with the arena data
        // again, and the leap and return state start clear.
        arenaBound = tag.m_128471_("ArenaBound"); registered = false; leapTicks = 0; returningHome = false; leapAirborne = false;
        summons.clear(); long[] ids = tag.m_128467_("LairSummons");
        // UUIDs are rebuilt from pairs; an odd trailing long is ignored.
        for (int i = 0; i + 1 < ids.length; i += 2) summons.add(new UUID(ids[i], ids[i + 1]));
        reset(); hazard = 0;
    }
}
