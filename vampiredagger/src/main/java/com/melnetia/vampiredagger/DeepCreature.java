/*
 * A water-bound hostile mob whose behaviour is keyed on the string from id(), so one class serves
 * several species. Goals, targeting, the per-tick branches and canSpawn all consult
 * Discovery.peaceful with that id, which stops a peaceful species from picking players as
 * automatic targets. Each server-side tick also calls WildAbilities.tick, and each landed melee
 * hit calls WildAbilities.hit. The periodic branches test f_19797_ modulo an interval, so effects
 * and damage fire at fixed tick spacing.
 */
package com.melnetia.vampiredagger;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.control.SmoothSwimmingMoveControl;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomSwimmingGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.navigation.WaterBoundPathNavigation;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class DeepCreature extends Monster {
    public DeepCreature(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        // Assigned after super(...) so this swimming controller replaces whatever the superclass
        // constructor stored in f_21342_.
        this.f_21342_ = new SmoothSwimmingMoveControl(this, 85, 10, 0.08F, 0.03F, false);
    }

    /**
     * Path part of this entity type's registry key; every species branch below and every Discovery
     * and WildAbilities call keys on this string, so renaming a registry entry changes which
     * branches fire.
     */
    public String id() {
        return ForgeRegistries.ENTITY_TYPES.getKey(m_6095_()).m_135815_();
    }

    protected PathNavigation m_6037_(Level level) {
        return new WaterBoundPathNavigation(this, level);
    }

    protected void m_8099_() {
        this.f_21345_.m_25352_(1, new MeleeAttackGoal(this, 1.0D, false));
        this.f_21345_.m_25352_(3, new RandomSwimmingGoal(this, 0.8D, 40));
        this.f_21345_.m_25352_(4, new LookAtPlayerGoal(this, Player.class, 12.0F));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        // The predicate is checked per candidate, so a species Discovery marks peaceful never
        // picks a player through this goal, while HurtByTargetGoal at priority 1 can still set a
        // target.
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, 10, true, false, target -> !Discovery.peaceful(this.id())));
    }

    protected boolean m_8028_() {
        return !Discovery.peaceful(this.id());
    }

    @Override
    public boolean m_6040_() {
        return true;
    }

    @Override
    public boolean m_6063_() {
        return false;
    }

    @Override
    public void m_7023_(Vec3 travelVector) {
        // When both checks hold, the superclass is bypassed: travelVector is applied with 0.05,
        // the entity moves by its current delta, then the delta is scaled by 0.9, so with no new
        // input speed drops to about 0.35 of its value after ten ticks (0.9^10).
        if (this.m_21515_() && this.m_20069_()) {
            this.m_19920_(0.05F, travelVector);
            this.m_6478_(MoverType.SELF, this.m_20184_());
            this.m_20256_(this.m_20184_().m_82490_(0.9));
        } else {
            super.m_7023_(travelVector);
        }
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!this.m_9236_().f_46443_) {
            WildAbilities.tick(this, this.id());
            // A peaceful species drops its current target only while m_21188_() is null, so a
            // creature with that value set keeps its target.
            if (Discovery.peaceful(this.id()) && this.m_5448_() != null && this.m_21188_() == null) {
                this.m_6710_(null);
            }
            // The effect lasts 60 ticks but is reapplied every 40, so a player who stays inside
            // the box inflated by 0.5 keeps it without a gap.
            if (this.id().equals("abyss_jelly") && this.f_19797_ % 40 == 0) {
                for (Player player : this.m_9236_().m_6443_(Player.class, this.m_20191_().m_82400_(0.5D), p -> !p.m_7500_() && !p.m_5833_())) {
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 60, 0));
                }
            }
            // Same overlap pattern: a 120-tick effect refreshed every 100 ticks stays active while
            // all four conditions hold, including a dimension whose path is eternal_night.
            if (this.f_19797_ % 100 == 0 && !Discovery.peaceful(this.id()) && DiscoveryEvents.bloodTide(this.m_9236_().m_46468_()) && this.m_9236_().m_46472_().m_135782_().m_135815_().equals("eternal_night")) {
                this.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 120, 0));
            }
            // Takes damage while out of water
            if (!this.m_20069_() && this.f_19797_ % 20 == 0) {
                this.m_6469_(this.m_269291_().m_269483_(), 1.0F);
            }
            // Tentacles periodically drag a nearby swimming player toward themselves
            if (this.id().equals("abyss_tentacle") && this.m_5448_() != null && this.m_5448_().m_20069_() && this.m_20280_(this.m_5448_()) < 36.0D && this.m_142582_(this.m_5448_()) && this.f_19797_ % 80 == 0) {
                Player victim = this.m_5448_() instanceof Player player ? player : null;
                if (victim != null && !victim.m_7500_()) {
                    // The pull is the unit vector from the victim toward this creature scaled by
                    // 0.35; only its horizontal parts are used, with a fixed 0.05 vertical, so a
                    // victim straight below gets just the 0.05 lift.
                    Vec3 pull = this.m_20182_().m_82546_(victim.m_20182_()).m_82541_().m_82490_(0.35);
                    victim.m_5997_(pull.f_82479_, 0.05, pull.f_82481_);
                    victim.f_19864_ = true;
                }
            }
        }
    }

    @Override
    public boolean m_7327_(Entity target) {
        // WildAbilities.hit runs only when the superclass reports a hit on a LivingEntity, and the
        // superclass result is returned unchanged.
        boolean hit = super.m_7327_(target);
        if (hit && target instanceof LivingEntity living) {
            WildAbilities.hit(this, this.id(), living);
        }
        return hit;
    }

    /**
     * A peaceful-listed species may spawn at any difficulty, others need a difficulty other than
     * PEACEFUL; both pos and the block below it must hold fluid tagged f_13131_, and m_123342_
     * must be below m_5736_().
     */
    public static boolean canSpawn(EntityType<DeepCreature> type, ServerLevelAccessor level, MobSpawnType reason, BlockPos pos, RandomSource random) {
        return (Discovery.peaceful(ForgeRegistries.ENTITY_TYPES.getKey(type).m_135815_()) || level.m_46791_() != Difficulty.PEACEFUL)
                && level.m_6425_(pos).m_205070_(FluidTags.f_13131_) && level.m_6425_(pos.m_7495_()).m_205070_(FluidTags.f_13131_) && pos.m_123342_() < level.m_5736_();
    }

    @Override
    protected SoundEvent m_7515_() {
        return SoundEvents.f_11999_;
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return SoundEvents.f_12005_;
    }

    @Override
    protected SoundEvent m_5592_() {
        return SoundEvents.f_12002_;
    }
}
