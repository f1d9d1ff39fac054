/*
 * Implements one hostile mob whose behaviour is shared by several registered variants, which
 * differ only by the path of their entity type key ("werewolf_female", or endings "alpha",
 * "tracker", "claw"). Four synced values carry the visible state, and plain fields hold growth,
 * family cooldown, home, farm, settler status and a nine-slot harvest. The per-update method calls
 * PackLife.tick, switches wolf form, pulls the mob back toward home and runs a windup-then-leap
 * timer while a live target is held. Settlers accept only their current target, their last
 * attacker or an attacker passed to defend, and alert rallies settled neighbours. Save and load
 * keep the pack fields under "Pack" keys.
 */
package com.melnetia.vampiredagger;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.MoveTowardsRestrictionGoal;
import net.minecraft.world.entity.ai.goal.OpenDoorGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;

/** Shared werewolf brain, with male and female visuals. */
public final class Werewolf extends Monster {
   /**
    * Read by transformed() and by the sound methods. visualForm, defend and the form check in the
    * update method set it.
    */
   private static final EntityDataAccessor<Boolean> WOLF =
         SynchedEntityData.m_135353_(Werewolf.class, EntityDataSerializers.f_135035_);
    /**
     * Holds 1 from the windup sound until the leap step and 0 otherwise; windup() exposes it.
     */
    private static final EntityDataAccessor<Integer> WINDUP =
         SynchedEntityData.m_135353_(Werewolf.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> FEMALE =
         SynchedEntityData.m_135353_(Werewolf.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> CHILD =
         SynchedEntityData.m_135353_(Werewolf.class, EntityDataSerializers.f_135035_);
    int growingTicks;
    int familyCooldown;
    /**
     * Counts updates while a live target is held, and resets to 0 when the target is lost or after
     * the leap at 78.
     */
    private int clock;
    private net.minecraft.core.BlockPos home, farm;
    private boolean settler;
    /**
     * Set to 200 while a target is held or when defend runs, then lowered by 20 at each 20-update
     * check. A settler therefore stays transformed for about 200 updates after its last fight.
     */
    private int calmTicks;
    final SimpleContainer harvest = new SimpleContainer(9);
    public boolean female() { return f_19804_.m_135370_(FEMALE); }
    /**
     * The flag is stored before PackLife.attributes runs, so that call sees the new value.
     */
    public void female(boolean female) {
        f_19804_.m_135381_(FEMALE, female);
        PackLife.attributes(this);
    }
    @Override public boolean m_6162_() { return f_19804_.m_135370_(CHILD); }
    /**
     * Negative input clamps to 0: child(-5) gives growingTicks 0 and CHILD false. m_6210_ runs
     * after the flag changes, so it sees the new value.
     */
    public void child(int ticks) {
        growingTicks = Math.max(0, ticks);
        f_19804_.m_135381_(CHILD, growingTicks > 0);
        m_6210_();
    }
    @Override
    public net.minecraft.world.entity.EntityDimensions m_6972_(net.minecraft.world.entity.Pose pose) {
        // Children get half the dimensions of the pose.
        return super.m_6972_(pose).m_20388_(m_6162_() ? 0.5F : 1.0F);
    }
    /**
     * Falls back to the current block position until home is set; the update method also fills
     * home on its first server-side run.
     */
    public net.minecraft.core.BlockPos packHome() { return home == null ? m_20183_() : home; }
    public boolean settler() { return settler; }
    public net.minecraft.core.BlockPos farm() { return farm; }
    /**
     * home must be non-null, but farm may be null. Only the first call seeds the harvest with
     * three stacks (16, 8, 8); later calls just move home and farm. The 40-block restriction is
     * centred on home.
     */
    public void settlementHome(net.minecraft.core.BlockPos home, net.minecraft.core.BlockPos farm) {
        if (!settler) {
            this.harvest.m_19173_(new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.f_42404_, 16));
            this.harvest.m_19173_(new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.f_42619_, 8));
            this.harvest.m_19173_(new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.f_42620_, 8));
        }
        settler = true;
        this.home = home.m_7949_();
        this.farm = farm == null ? null : farm.m_7949_();
        m_21446_(this.home, 40);
        m_21530_();
    }

    /**
     * Ignores children, null or non-living attackers and any the faction rules forbid. It calls
     * super.m_6710_ directly to skip the settler check in this class's override, so a settler can
     * take on a new attacker.
     */
    public void defend(net.minecraft.world.entity.LivingEntity attacker) {
        if (!m_6162_() && attacker != null && attacker.m_6084_() && FactionRelations.mayTarget(this, attacker)) {
            super.m_6710_(attacker);
            calmTicks = 200;
            f_19804_.m_135381_(WOLF, true);
            m_21573_().m_26573_();
        }
    }

    /**
     * Searches the center block's box grown by 24 on every side, and only settlers in it respond.
     */
    public static void alert(net.minecraft.world.level.Level level, net.minecraft.core.BlockPos center,
            net.minecraft.world.entity.LivingEntity attacker) {
        for (Werewolf pack : level.m_45976_(Werewolf.class, new net.minecraft.world.phys.AABB(center).m_82400_(24))) {
            if (pack.settler()) pack.defend(attacker);
        }
    }
   public Werewolf(EntityType<? extends Monster> type, net.minecraft.world.level.Level level) {
      super((EntityType)type, level);
      // Females are chosen by the entity type key path, and the call also runs PackLife.attributes
      // during construction.
      this.female(net.minecraftforge.registries.ForgeRegistries.ENTITY_TYPES.getKey(type).m_135815_().equals("werewolf_female"));
      if (this.m_21573_() instanceof net.minecraft.world.entity.ai.navigation.GroundPathNavigation n) n.m_26477_(true);
   }
   public void visualForm() { this.f_19804_.m_135381_(WOLF, true); }
   public boolean transformed() { return this.f_19804_.m_135370_(WOLF); }
   public int windup() { return this.f_19804_.m_135370_(WINDUP); }
    /**
     * Checks the type key path on every call, so it costs a registry lookup each time.
     */
    public boolean alpha() {
        return net.minecraftforge.registries.ForgeRegistries.ENTITY_TYPES.getKey(m_6095_()).m_135815_().endsWith("alpha");
    }

   protected void m_8097_() { super.m_8097_(); this.f_19804_.m_135372_(WOLF, false); this.f_19804_.m_135372_(WINDUP, 0); this.f_19804_.m_135372_(FEMALE, false); this.f_19804_.m_135372_(CHILD, false); }
   /**
    * Lower numbers have higher priority; FamilyGoal and AnimalGoal share 3, and WolfFarmGoal
    * shares 4 with the restriction goal. A target chosen by the target goals still passes through
    * the m_6710_ override below.
    */
   protected void m_8099_() {
      this.f_21345_.m_25352_(0, new FloatGoal(this));
      this.f_21345_.m_25352_(1, new MeleeAttackGoal(this, 1.1D, false));
      this.f_21345_.m_25352_(2, new OpenDoorGoal(this, true));
      this.f_21345_.m_25352_(3, new PackLife.FamilyGoal(this));
      this.f_21345_.m_25352_(3, new PackLife.AnimalGoal(this));
      this.f_21345_.m_25352_(4, new WolfFarmGoal(this));
      this.f_21345_.m_25352_(4, new MoveTowardsRestrictionGoal(this, 0.8D));
      this.f_21345_.m_25352_(5, new WaterAvoidingRandomStrollGoal(this, 0.7D));
      this.f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 8.0F));
      this.f_21345_.m_25352_(7, new RandomLookAroundGoal(this));
      this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
      this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal(this, VampireEntity.class, true));
      this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, DeepTrader.class, 10, true, false, OrderContent::trader));
      this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal(this, NightMob.class, 10, true, false,
            e -> e instanceof NightMob n && (n.hunter() || n.id().equals("dracula"))));
      this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal(this, Player.class, 10, true, false,
            e -> e instanceof Player p && FactionRelations.enemy(this, p)));
   }
    /**
     * Entities of the same faction count as allies, as do those the base method accepts.
     */
    @Override public boolean m_7307_(net.minecraft.world.entity.Entity target) { return FactionRelations.same(this, target) || super.m_7307_(target); }
    @Override public boolean m_6779_(net.minecraft.world.entity.LivingEntity target) {
        // Children never attack. Settlers may attack only their current target or their last
        // attacker, and the faction rules apply to every werewolf.
        return !m_6162_() && (!settler || m_5448_() == target || m_21188_() == target)
                && FactionRelations.mayTarget(this, target) && super.m_6779_(target);
    }
    @Override public void m_6710_(net.minecraft.world.entity.LivingEntity target) {
        // A child can only clear its target.
        if (m_6162_() && target != null) {
            return;
        }
        // Null always passes, so a settler can drop targets; a new target is refused unless it is
        // the last attacker.
        if (settler && target != null && target != m_5448_() && target != m_21188_()) {
            return;
        }
        // A target the faction rules forbid becomes null, which clears the current target.
        super.m_6710_(target == null || FactionRelations.mayTarget(this, target) ? target : null);
    }

   @Override
   public void m_8119_() {
      super.m_8119_();
      // The pack logic below runs only when the level's f_46443_ flag is false.
      if (this.m_9236_().f_46443_) return;
       PackLife.tick(this);
       if (home == null) home = m_20183_();
       if (f_19797_ % 20 == 0) {
           // Drops a dead target or one more than 48 blocks away (2304 = 48 squared).
           if (m_5448_() != null && (!m_5448_().m_6084_() || m_20280_(m_5448_()) > 2304.0)) m_6710_(null);
           if (m_5448_() != null) calmTicks = 200;
           else calmTicks = Math.max(0, calmTicks - 20);
           // Children never transform. Settlers transform while fighting or calming down; other
           // werewolves transform at night (m_46462_) or while they hold a target.
           boolean afterSunset = !m_6162_() && (settler ? m_5448_() != null || calmTicks > 0
                   : m_9236_().m_46462_() || m_5448_() != null);
           // The flag is written and the sound played only when the form changes.
           if (transformed() != afterSunset) {
                f_19804_.m_135381_(WOLF, afterSunset);
                m_5496_(afterSunset ? SoundEvents.f_12619_ : SoundEvents.f_12625_, 0.8F, 0.8F);
            }
           // More than 48 blocks from the home centre, the mob drops its target and walks home at
           // speed 1.0.
           if (m_20238_(net.minecraft.world.phys.Vec3.m_82512_(home)) > 2304.0) {
               m_6710_(null);
               m_21573_().m_26519_(home.m_123341_(), home.m_123342_(), home.m_123343_(), 1.0D);
           }
       }
       // Every 100 updates, an idle non-settler "tracker" targets the nearest vampire, hunter
       // NightMob or enemy player within 16 blocks, through the m_6710_ checks.
       if (!settler && f_19797_ % 100 == 0 && m_5448_() == null && net.minecraftforge.registries.ForgeRegistries.ENTITY_TYPES.getKey(m_6095_()).m_135815_().endsWith("tracker")) {
           m_9236_().m_6443_(net.minecraft.world.entity.LivingEntity.class, m_20191_().m_82400_(16),
                   e -> e instanceof VampireEntity || e instanceof NightMob n && n.hunter()
                           || e instanceof Player p && FactionRelations.enemy(this, p))
                   .stream().min(java.util.Comparator.comparingDouble(this::m_20280_)).ifPresent(this::m_6710_);
       }
       net.minecraft.world.entity.LivingEntity t = this.m_5448_();
       // Without a live target the windup is reset, and the rest of the method is skipped.
       if (t == null || !t.m_6084_()) { this.clock = 0; this.f_19804_.m_135381_(WINDUP, 0); return; }
       this.clock++;
       // At update 60 the windup flag and sound come only with line of sight. Without it the clock
       // still runs on to 78.
       if (this.clock == 60 && this.m_142582_(t)) {
           this.f_19804_.m_135381_(WINDUP, 1);
           this.m_5496_(SoundEvents.f_12619_, 1.0F, 0.65F);
       }
       // The mob stands still for updates 60 to 77.
       if (this.clock >= 60 && this.clock < 78) this.m_21573_().m_26573_();
       if (this.clock >= 78) {
          // It leaps only when the squared distance is between 4 and 100 (2 to 10 blocks). For a
          // target 6 blocks east, the motion is (0.75, 0.4, 0).
          if (this.m_142582_(t) && this.m_20280_(t) > 4.0D && this.m_20280_(t) < 100.0D) {
             net.minecraft.world.phys.Vec3 v = t.m_20182_().m_82546_(this.m_20182_()).m_82541_().m_82490_(0.75D);
             this.m_20334_(v.f_82479_, 0.4D, v.f_82481_);
             this.f_19812_ = true;
          }
            // Alphas also gain a status effect for 80 updates. They hand their target to
            // werewolves within 16 blocks that have none, though settlers refuse it.
            if (alpha()) {
                this.m_5496_(SoundEvents.f_12620_, 1.0F, 0.75F);
               this.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 80, 0));
            }
            if (alpha()) for (Werewolf pack : this.m_9236_()
                  .m_45976_(Werewolf.class, this.m_20191_().m_82400_(16.0D)))
                if (pack != this && pack.m_5448_() == null) pack.m_6710_(t);
          // The reset lets a held target start another 60-update windup.
          this.clock = 0;
          this.f_19804_.m_135381_(WINDUP, 0);
       }
   }

   @Override
   public boolean m_7327_(net.minecraft.world.entity.Entity target) {
      boolean hit = super.m_7327_(target);
      // Claw variants add knockback of 0.6 after a hit that lands, directed by the x and z
      // difference between the two mobs.
      if (hit && target instanceof net.minecraft.world.entity.LivingEntity living
            && net.minecraftforge.registries.ForgeRegistries.ENTITY_TYPES
            .getKey(m_6095_()).m_135815_().endsWith("claw"))   living.m_147240_(0.6D, this.m_20185_() - living.m_20185_(), this.m_20189_() - living.m_20189_());
      return hit;
   }

    @Override public boolean m_6469_(net.minecraft.world.damagesource.DamageSource source, float amount) {
        // Damage from a player of the same faction is refused outright.
        if (source.m_7639_() instanceof Player player && FactionRelations.same(this, player)) return false;
        // Silver damage is scaled by 1.5, so 8 becomes 12.
        boolean hit = super.m_6469_(source, SilverDamage.matches(source) ? amount * 1.5F : amount);
        // A settler that is hit fights back and rallies settlers within 24 blocks.
        if (hit && settler && source.m_7639_() instanceof net.minecraft.world.entity.LivingEntity attacker) {
            defend(attacker);
            alert(m_9236_(), m_20183_(), attacker);
        }
        return hit;
    }

   /**
    * Wolf form uses the listed sound events, and human form uses the shared "hunter" sounds.
    */
   protected SoundEvent m_7515_() { return this.transformed() ? SoundEvents.f_12619_ : CreatureSounds.get("hunter", "ambient"); }
   protected SoundEvent m_7975_(net.minecraft.world.damagesource.DamageSource source) { return this.transformed() ? SoundEvents.f_12621_ : CreatureSounds.get("hunter", "hurt"); }
   protected SoundEvent m_5592_() { return this.transformed() ? SoundEvents.f_12618_ : CreatureSounds.get("hunter", "death"); }

    @Override public void m_7380_(net.minecraft.nbt.CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("PackFemale", female());
        tag.m_128405_("PackGrowth", growingTicks);
        tag.m_128405_("PackFamilyCooldown", familyCooldown);
        // home and farm are saved as packed longs only when they are set.
        if (home != null) tag.m_128356_("PackHome", home.m_121878_());
        tag.m_128379_("PackSettler", settler);
        if (farm != null) tag.m_128356_("PackFarm", farm.m_121878_());
        tag.m_128365_("PackHarvest", harvest.m_7927_());
    }
    @Override public void m_7378_(net.minecraft.nbt.CompoundTag tag) {
        super.m_7378_(tag);
        // Without the key, the value set by the constructor stays.
        if (tag.m_128441_("PackFemale")) female(tag.m_128471_("PackFemale"));
        // A missing key reads as 0, so the mob loads as an adult.
        child(tag.m_128451_("PackGrowth"));
        familyCooldown = Math.max(0, tag.m_128451_("PackFamilyCooldown"));
        if (tag.m_128441_("PackHome")) home = net.minecraft.core.BlockPos.m_122022_(tag.m_128454_("PackHome"));
        settler = tag.m_128471_("PackSettler");
        if (tag.m_128441_("PackFarm")) farm = net.minecraft.core.BlockPos.m_122022_(tag.m_128454_("PackFarm"));
        // The harvest is read as a list of compound tags (type 10). The 40-block home restriction
        // is applied again for settlers.
        harvest.m_7797_(tag.m_128437_("PackHarvest", 10));
        if (settler && home != null) m_21446_(home, 40);
    }
}
