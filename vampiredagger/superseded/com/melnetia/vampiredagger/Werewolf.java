/*
 * Hostile mob that switches between a human form and a synced wolf form, stays within 48 blocks of
 * a home position and runs a timed charge against its target. Each server tick runs the form
 * check, the home leash, the tracker scan and the windup clock in that order, and the WOLF and
 * WINDUP flags carry the form and the windup to clients. The ending of the entity type's registry
 * path picks extra behaviour: "alpha" rallies nearby werewolves, "tracker" looks for targets by
 * itself and "claw" adds knockback.
 */
package com.melnetia.vampiredagger;

import java.util.Comparator;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public final class Werewolf extends Monster {
    private static final EntityDataAccessor<Boolean> WOLF = SynchedEntityData.m_135353_(Werewolf.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Integer> WINDUP = SynchedEntityData.m_135353_(Werewolf.class, EntityDataSerializers.f_135028_);
    /**
     * Counts ticks spent with a live target. It drives the windup at 60 and the leap at 78, and
     * returns to 0 after a leap or when the target is lost.
     */
    private int clock;
    /**
     * Leash centre. It is set to the mob's position on its first server tick unless saved data
     * restored it.
     */
    private BlockPos home;

    public Werewolf(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    public void visualForm() {
        // The tick's form check can turn this back off at the next multiple of 20 ticks if its
        // condition does not hold.
        f_19804_.m_135381_(WOLF, true);
    }

    public boolean transformed() {
        return f_19804_.m_135370_(WOLF);
    }

    public int windup() {
        return f_19804_.m_135370_(WINDUP);
    }

    public boolean alpha() {
        return ForgeRegistries.ENTITY_TYPES.getKey(m_6095_()).m_135815_().endsWith("alpha");
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Each accessor needs a default here before transformed() or windup() can read it.
        f_19804_.m_135372_(WOLF, false);
        f_19804_.m_135372_(WINDUP, 0);
    }

    @Override
    protected void m_8099_() {
        f_21345_.m_25352_(0, new FloatGoal(this));
        f_21345_.m_25352_(1, new MeleeAttackGoal(this, 1.1D, false));
        f_21345_.m_25352_(5, new WaterAvoidingRandomStrollGoal(this, 0.7D));
        f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 8.0F));
        f_21345_.m_25352_(7, new RandomLookAroundGoal(this));
        f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, VampireEntity.class, true));
        f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, DeepTrader.class, 10, true, false,
                OrderContent::trader));
        f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, NightMob.class, 10, true, false,
                entity -> entity instanceof NightMob nightMob && (nightMob.hunter() || nightMob.id().equals("dracula"))));
        // A player becomes a target only when outside the pack and either infected or in the
        // Silver Order.
        f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(this, Player.class, 10, true, false,
                entity -> entity instanceof Player player
                        && !WolfPack.member(player)
                        && (Vampirism.infected(player) || SilverOrder.member(player))));
    }

    @Override
    public boolean m_7307_(Entity entity) {
        return entity instanceof Werewolf || entity instanceof PackEnvoy
                || entity instanceof Player player && WolfPack.member(player) || super.m_7307_(entity);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_) return;
        if (home == null) home = m_20183_();

        // Every 20 ticks the form is made to match "m_46462_ or has a target", and the flag and
        // sound change only when they differ.
        if (f_19797_ % 20 == 0) {
            boolean value = m_9236_().m_46462_() || m_5448_() != null;
            if (transformed() != value) {
                f_19804_.m_135381_(WOLF, value);
                m_5496_(value ? SoundEvents.f_12619_ : SoundEvents.f_12625_, 0.8F, 0.8F);
            }
            // The limit is squared, so beyond 48 blocks from home the mob drops its target and
            // walks back at speed 1.0.
            if (m_20238_(Vec3.m_82512_(home)) > 48.0 * 48.0) {
                m_6710_(null);
                m_21573_().m_26519_(home.m_123341_(), home.m_123342_(), home.m_123343_(), 1.0);
            }
        }
        // Only untargeted "tracker" variants scan, every 100 ticks, a box grown by 16 and take the
        // nearest threat by squared distance.
        if (f_19797_ % 100 == 0 && m_5448_() == null &&
                ForgeRegistries.ENTITY_TYPES.getKey(m_6095_()).m_135815_().endsWith("tracker")) {
            var threats = m_9236_().m_6443_(LivingEntity.class, m_20191_().m_82400_(16.0),
                    entity -> entity instanceof VampireEntity
                            || entity instanceof NightMob nightMob && nightMob.hunter()
                            || entity instanceof Player p && !WolfPack.member(p) && (Vampirism.infected(p) || SilverOrder.member(p)));
            threats.stream().min(Comparator.comparingDouble(this::m_20280_))
                    .ifPresent(this::m_6710_);
        }

        LivingEntity target = m_5448_();
        // Losing the target resets the cycle, so the next target starts again from 0.
        if (target == null || !target.m_6084_()) {
            clock = 0;
            f_19804_.m_135381_(WINDUP, 0);
            return;
        }
        clock++;
        // The windup flag and growl need m_142582_ to pass at tick 60, but the clock keeps
        // counting either way.
        if (clock == 60 && m_142582_(target)) {
            f_19804_.m_135381_(WINDUP, 1);
            m_5496_(SoundEvents.f_12619_, 1.0F, 0.65F);
        }
        // Navigation is halted for 18 ticks, 60 through 77, before the leap.
        if (clock >= 60 && clock < 78) m_21573_().m_26573_();
        if (clock >= 78) {
            // A squared distance between 4 and 100 means 2 to 10 blocks. The push is the unit
            // direction times 0.75 sideways, with 0.4 upward.
            if (m_142582_(target) && m_20280_(target) > 4.0 && m_20280_(target) < 100.0) {
                Vec3 push = target.m_20182_().m_82546_(m_20182_()).m_82541_().m_82490_(0.75);
                m_20334_(push.f_82479_, 0.4, push.f_82481_);
                f_19812_ = true;
            }
            // Alpha variants roar, gain an 80-tick effect and hand their target to nearby
            // werewolves that have none.
            if (alpha()) {
                m_5496_(SoundEvents.f_12620_, 1.0F, 0.75F);
                m_7292_(new MobEffectInstance(MobEffects.f_19596_, 80, 0));
            }
            if (alpha()) for (Werewolf comrade : m_9236_().m_45976_(Werewolf.class, m_20191_().m_82400_(16.0))) {
                if (comrade != this && comrade.m_5448_() == null) comrade.m_6710_(target);
            }
            // Resetting here repeats the cycle: with the same target kept, windups fall at ticks
            // 60 and 138 and leaps at 78 and 156.
            clock = 0;
            f_19804_.m_135381_(WINDUP, 0);
        }
    }

    @Override
    public boolean m_7327_(Entity entity) {
        boolean hit = super.m_7327_(entity);
        if (hit && entity instanceof LivingEntity living &&
                ForgeRegistries.ENTITY_TYPES.getKey(m_6095_()).m_135815_().endsWith("claw")) {
            // Only "claw" variants add this knockback of 0.6, aimed by the horizontal offset
            // between the two positions.
            living.m_147240_(0.6, m_20185_() - living.m_20185_(), m_20189_() - living.m_20189_());
        }
        return hit;
    }

    @Override
    public boolean m_6469_(DamageSource source, float damage) {
        // Pack members deal no damage at all. Their hit is refused before any silver scaling.
        if (source.m_7639_() instanceof Player player && WolfPack.member(player)) return false;
        boolean silver = SilverDamage.matches(source);
        // Silver damage is scaled by 1.5, so 8 becomes 12.
        return super.m_6469_(source, silver ? damage * 1.5F : damage);
    }

    @Override
    protected SoundEvent m_7515_() {
        // Wolf form uses wolf sounds, otherwise the hunter set from CreatureSounds. Hurt and death
        // sounds follow the same rule.
        return transformed() ? SoundEvents.f_12619_ : CreatureSounds.get("hunter", "ambient");
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return transformed() ? SoundEvents.f_12621_ : CreatureSounds.get("hunter", "hurt");
    }

    @Override
    protected SoundEvent m_5592_() {
        return transformed() ? SoundEvents.f_12618_ : CreatureSounds.get("hunter", "death");
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Saving home as a packed long lets a reloaded mob keep its old leash centre instead of
        // taking its new position.
        if (home != null) tag.m_128356_("PackHome", home.m_121878_());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("PackHome")) home = BlockPos.m_122022_(tag.m_128454_("PackHome"));
    }
}
