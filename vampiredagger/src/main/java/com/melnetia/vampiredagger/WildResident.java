/*
 * Defines one mob class whose behaviour is chosen at runtime by the path of its entity type's
 * registry key, so several creatures share this code. Goal setup, attack checks, the server tick,
 * right-click handling and sounds each branch on that path string from id(). The only saved state
 * of its own is the nest position: the first server tick fills it, and the save and load methods
 * keep it across reloads so the collector returns to the same spot. canSpawn uses the same key
 * path to let peaceful kinds spawn on the Peaceful difficulty.
 */
package com.melnetia.vampiredagger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class WildResident extends PathfinderMob {
    private BlockPos nest;

    public WildResident(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    public String id() {
        // Returns the path part of this entity's type key, which is the string every branch below
        // compares against.
        return ForgeRegistries.ENTITY_TYPES.getKey(m_6095_()).m_135815_();
    }

    @Override
    protected void m_8099_() {
        // Lower numbers win when goals compete, so floating comes first and melee outranks
        // fleeing. Fleeing only applies to the deer, and only from players who are not crouching.
        f_21345_.m_25352_(0, new FloatGoal(this));
        f_21345_.m_25352_(2, new AvoidEntityGoal<>(this, Player.class, 6.0F, 1.1D, 1.4D,
                p -> id().equals("pale_deer") && !p.m_6047_()));
        f_21345_.m_25352_(1, new MeleeAttackGoal(this, 1.1D, false));
        f_21345_.m_25352_(4, new WaterAvoidingRandomStrollGoal(this, 0.7D));
        f_21345_.m_25352_(5, new LookAtPlayerGoal(this, Player.class, 10.0F));
        f_21345_.m_25352_(6, new RandomLookAroundGoal(this));
        f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        // Every kind hunts NightMob instances flagged as hunters unless Discovery marks it
        // peaceful.
        f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(this, NightMob.class, 10, true, false,
                e -> !Discovery.peaceful(id()) && e instanceof NightMob n && n.hunter()));
        // Player targeting is skipped for peaceful kinds, for the bellringer when the player
        // crouches, and for the marsh grabber unless the player is in water.
        f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, 10, true, false,
                p -> !Discovery.peaceful(id())
                        && !(id().equals("blind_bellringer") && p.m_6047_())
                        && !(id().equals("marsh_grabber") && !p.m_20069_())));
    }

    public static boolean canSpawn(EntityType<WildResident> type, ServerLevelAccessor level, MobSpawnType spawn,
                                   BlockPos pos, RandomSource random) {
        String id = ForgeRegistries.ENTITY_TYPES.getKey(type).m_135815_();
        // Peaceful kinds may spawn on any difficulty and others not on Peaceful. The block below
        // must offer a sturdy top face and the spawn block itself must be air.
        return (Discovery.peaceful(id) || level.m_46791_() != Difficulty.PEACEFUL)
                && level.m_8055_(pos.m_7495_()).m_60783_(level, pos.m_7495_(), Direction.UP)
                && level.m_8055_(pos).m_60795_();
    }

    @Override
    public boolean m_7327_(Entity e) {
        // A stone watcher cannot land a blow on a living target that sees it: the dot product of
        // the target's look vector with the unit vector toward the watcher must be under 0.75
        // (about 41 degrees off-centre), or line of sight must be blocked.
        if (id().equals("stone_watcher") && e instanceof LivingEntity t && t.m_20154_().m_82526_(m_20182_()
                .m_82546_(t.m_20182_()).m_82541_()) > 0.75 && t.m_142582_(this)) return false;
        boolean hit = super.m_7327_(e);
        // The attack sound is played only on the server side after a hit that succeeded.
        if (hit && id().equals("exiled_vampire") && !m_9236_().f_46443_)
            m_5496_(CreatureSounds.get("vampire", "attack"), 0.7f, 1.0f);
        // Per-kind on-hit effects come from WildAbilities, and only for hits that succeeded.
        if (hit && e instanceof LivingEntity l) WildAbilities.hit(this, id(), l);
        return hit;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // All behaviour below runs only on the server.
        if (m_9236_().f_46443_) return;
        WildAbilities.tick(this, id());
        // The nest is set before the collector branch reads it, so nest is never null there.
        if (nest == null) nest = m_20183_();
        // Stone Watcher freezes while its target is looking at it
        if (id().equals("stone_watcher") && m_5448_() != null) {
            LivingEntity t = m_5448_();
            Vec3 to = m_20182_().m_82546_(t.m_20182_()).m_82541_();
            if (t.m_20154_().m_82526_(to) > 0.75 && t.m_142582_(this)) {
                // Stopping the path alone would leave momentum, so horizontal velocity is zeroed
                // while vertical speed is kept and gravity still applies.
                m_21573_().m_26573_();
                m_20334_(0, m_20184_().f_82480_, 0);
            }
        }
        // The Bellringer loses track of a crouching target
        if (id().equals("blind_bellringer") && m_5448_() != null && m_5448_().m_6047_())
            m_6710_(null);
        // Grave Collector: picks up one nearby item, then carries it back to its nest
        if (id().equals("grave_collector") && f_19797_ % 20 == 0) {
            // An empty main hand means it is searching; a held stack means it is returning home.
            if (m_21205_().m_41619_()) {
                // Takes the first live item with no pickup delay inside the bounding box grown by
                // 8 blocks. Iteration order decides which item, not distance.
                var drop = m_9236_().m_6443_(ItemEntity.class,
                        m_20191_().m_82400_(8), i -> i.m_6084_() && !i.m_32063_()).stream().findFirst();
                if (drop.isPresent()) {
                    m_21573_().m_5624_(drop.get(), 1.0);
                    if (m_20270_(drop.get()) < 1.5) {
                        // The whole stack is copied into the main hand. A drop chance of 1 makes
                        // it fall on death, and the ground entity is then removed.
                        m_8061_(EquipmentSlot.MAINHAND, drop.get().m_32055_().m_41777_());
                        m_21409_(EquipmentSlot.MAINHAND, 1f);
                        drop.get().m_146870_();
                    }
                }
            } else m_21573_().m_26519_(nest.m_123341_(), nest.m_123342_(), nest.m_123343_(), 1.0);
        }
        // Wander toward nearby lantern mushrooms and night lilies
        if ((id().equals("pale_deer") || id().equals("ash_moth")) && f_19797_ % 120 == 0) {
            // Scans a 17 by 5 by 17 box (1445 positions) every 120 ticks and heads to the first
            // match in iteration order, which is not necessarily the nearest.
            for (BlockPos p : BlockPos.m_121940_(m_20183_().m_7918_(-8, -2, -8), m_20183_().m_7918_(8, 2, 8))) {
                if (m_9236_().m_8055_(p).m_60713_(Expedition.b("lantern_mushroom"))
                        || m_9236_().m_8055_(p).m_60713_(Expedition.b("night_lily"))) {
                    m_21573_().m_26519_(p.m_123341_(), p.m_123342_(), p.m_123343_(), 0.8);
                    break;
                }
            }
        }
    }

    @Override
    protected InteractionResult m_6071_(Player p, InteractionHand hand) {
        String id = id();
        // Feeding the deer a carrot grants a short buff, at most once per 1200 ticks
        if (id.equals("pale_deer") && p.m_21120_(hand).m_150930_(Items.f_42619_)) {
            // A missing tag reads as 0, so the first feeding always succeeds. The cooldown is
            // stored as an absolute game time.
            if (!m_9236_().f_46443_ && getPersistentData().m_128454_("DeerGiftUntil") <= m_9236_().m_46467_()) {
                getPersistentData().m_128356_("DeerGiftUntil", m_9236_().m_46467_() + 1200L);
                // Creative players keep their carrot.
                if (!p.m_7500_()) p.m_21120_(hand).m_41774_(1);
                p.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 100));
                p.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 600));
            }
            // Returns the sided success result on both sides, even when the cooldown blocked the
            // gift, so the click is still consumed.
            return InteractionResult.m_19078_(m_9236_().f_46443_);
        }
        // Traders swap three payment items for a reward
        if (id.equals("lost_pilgrim") || id.equals("exiled_vampire") || id.equals("deep_shepherd")) {
            ItemStack held = p.m_21120_(hand);
            // Each trader asks for its own payment and gives its own reward, picked by the same id
            // chain.
            String need = id.equals("lost_pilgrim") ? "crypt_relic"
                    : id.equals("exiled_vampire") ? "ancient_blood" : "deep_chitin";
            String reward = id.equals("lost_pilgrim") ? "castle_compass"
                    : id.equals("exiled_vampire") ? "thirst_ring" : "breathing_medallion";
            if (!m_9236_().f_46443_) {
                // At least three must be held and exactly three are taken. Creative players pay
                // nothing.
                if (held.m_150930_(Expedition.get(need)) && held.m_41613_() >= 3) {
                    if (!p.m_7500_()) held.m_41774_(3);
                    ItemStack out = new ItemStack(Expedition.get(reward));
                    // If the inventory cannot take the reward, it is dropped at the player.
                    if (!p.m_36356_(out)) p.m_36176_(out, false);
                    if (id.equals("lost_pilgrim"))
                        p.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 100));
                    // Each completed trade raises the player's night reputation
                    Vampirism.data(p).m_128405_("night_reputation",
                            Vampirism.data(p).m_128451_("night_reputation") + 1);
                    // Failing to pay shows a per-trader hint keyed by the id instead.
                    Notices.say(p, this, Component.m_237115_("speech.trade_thanks"));
                } else Notices.say(p, this, Component.m_237115_("discovery.trade." + id));
            }
            return InteractionResult.m_19078_(m_9236_().f_46443_);
        }
        return super.m_6071_(p, hand);
    }

    @Override
    protected SoundEvent m_7515_() {
        // Unlisted kinds fall back to the default sound.
        return switch (id()) {
            case "ash_moth" -> SoundEvents.f_11731_;
            case "pale_deer" -> SoundEvents.f_144163_;
            case "ash_hound" -> SoundEvents.f_12619_;
            case "blind_bellringer" -> SoundEvents.f_11700_;
            case "exiled_vampire" -> CreatureSounds.get("vampire", "ambient");
            case "stone_watcher" -> SoundEvents.f_12446_;
            default -> SoundEvents.f_12582_;
        };
    }

    @Override
    protected SoundEvent m_7975_(DamageSource s) {
        return id().equals("exiled_vampire") ? CreatureSounds.get("vampire", "hurt") : SoundEvents.f_11915_;
    }

    @Override
    protected SoundEvent m_5592_() {
        return id().equals("exiled_vampire") ? CreatureSounds.get("vampire", "death") : SoundEvents.f_11910_;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // The nest is written as a packed long and only once it exists.
        if (nest != null) tag.m_128356_("Nest", nest.m_121878_());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Without the key, nest stays null until the next server tick sets it to the current
        // position.
        if (tag.m_128441_("Nest")) nest = BlockPos.m_122022_(tag.m_128454_("Nest"));
    }
}
