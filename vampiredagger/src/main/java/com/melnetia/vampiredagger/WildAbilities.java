/*
 * Runs timed special attacks and periodic passive effects for wild mobs, chosen by a string id.
 * tick is meant to run on each tick for each mob. It keeps WildCooldown and WildWindup counters in
 * the mob's persistent data and starts a windup only once the cooldown reaches zero and the target
 * passes valid plus the id's own checks. On the last windup tick it calls perform, and every 40
 * ticks it calls passive. hit is a separate entry point keyed by the same ids.
 */
package com.melnetia.vampiredagger;

import java.util.List;
import java.util.Set;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/** Shared wild-creature abilities. Attacks require line of sight to the target. */
public final class WildAbilities {

    /**
     * A null target is rejected first, so the later calls never see null. The range is squared
     * because m_20280_ is compared with range*range, so range 8 allows up to 64. Players for whom
     * m_7500_ is true are never valid.
     */
    public static boolean valid(Mob mob, LivingEntity target, double range) {
        return target != null && target.m_6084_() && !target.m_5833_()
                && !mob.m_7307_(target) && mob.m_20280_(target) <= range*range
                && mob.m_142582_(target) && !(target instanceof Player p && p.m_7500_());
    }

    public static void tick(Mob mob, String id) {
        if (!(mob.m_9236_() instanceof ServerLevel level)) return;
        CompoundTag nbt = mob.getPersistentData();
        // Seeds a 60-tick delay the first time tick sees a mob without the key, so no attack can
        // start on its first ticks.
        if (!nbt.m_128441_("WildCooldown")) nbt.m_128405_("WildCooldown", 60);
        // Checking f_19797_ modulo 40 runs passive on one tick in every 40.
        if (mob.f_19797_ % 40 == 0) passive(mob, id, level);
        LivingEntity target = mob.m_5448_();
        int windup = nbt.m_128451_("WildWindup");
        if (windup > 0) {
            // The windup goes on only while the target stays valid within 10, wider than the start
            // range of 8, and matches any stored WildTarget value.
            if (valid(mob, target, 10) && (!nbt.m_128403_("WildTarget") || nbt.m_128342_("WildTarget").equals(target.m_20148_()))) {
                mob.m_21573_().m_26573_();
                if (windup % 4 == 0) level.m_8767_(mob.m_20069_()?ParticleTypes.f_123795_:ParticleTypes.f_123809_, mob.m_20185_(), mob.m_20186_()+mob.m_20206_()*.7, mob.m_20189_(), 6, .3,.3,.3, .03);
                nbt.m_128405_("WildWindup", windup-1);
                // For example, a leviathan starts at 30, so perform fires on the 30th tick, when
                // windup reads 1, and then waits 160 ticks. Other ids use 20 and 100.
                if (windup == 1) { perform(mob, id, target); nbt.m_128405_("WildCooldown", id.equals("leviathan")?160:100); }
            } else { nbt.m_128405_("WildWindup", 0); nbt.m_128405_("WildCooldown", 60); }
            // Returning here freezes the cooldown during a windup. A broken windup sets windup to
            // 0 and cooldown back to 60.
            return;
        }
        int cd = nbt.m_128451_("WildCooldown");
        if (cd > 0) { nbt.m_128405_("WildCooldown", cd-1); return; }
        // Only these nine ids have an active attack, matching the nine cases in perform. Other ids
        // get only passive and hit.
        if (!Set.of("ash_hound","blind_bellringer","stone_watcher","grave_collector","marsh_grabber","exiled_vampire","blind_eel","shell_crawler","leviathan").contains(id)) return;
        if (!valid(mob, target, 8)) return;
        // Aquatic ids need m_20069_ true for both the mob and the target before a windup can
        // begin.
        if ((id.equals("blind_eel")||id.equals("leviathan")||id.equals("marsh_grabber")) && (!mob.m_20069_()||!target.m_20069_())) return;
        if (id.equals("stone_watcher") && watched(mob, target)) return;
        // Remembers the target so that a retarget during the windup cancels it.
        nbt.m_128405_("WildWindup", id.equals("leviathan")?30:20);
        nbt.m_128362_("WildTarget", target.m_20148_());
        mob.m_5496_(id.equals("blind_bellringer")?SoundEvents.f_11699_:SoundEvents.f_11867_,.8f,id.equals("leviathan")?.55f:1.2f);
    }

    /**
     * True when the dot product of the target's m_20154_ vector and the normalized direction from
     * target to mob is above .75, and the target also passes m_142582_ toward the mob.
     */
    static boolean watched(Mob mob, LivingEntity target) { return target.m_20154_().m_82526_(mob.m_20182_().m_82546_(target.m_20182_()).m_82541_()) > .75 && target.m_142582_(mob); }

    public static void perform(Mob mob, String id, LivingEntity target) {
        // valid is checked again at range 8, so a target that drifted to between 8 and 10 during
        // the windup takes nothing.
        if (!valid(mob,target,8)) return; ServerLevel level=(ServerLevel)mob.m_9236_();
        switch(id) {
            case "ash_hound" -> { Vec3 v=target.m_20182_().m_82546_(mob.m_20182_()).m_82541_(); mob.m_20334_(v.f_82479_*.7,.3,v.f_82481_*.7); mob.f_19864_=true; mob.m_7292_(new MobEffectInstance(MobEffects.f_19596_,40,0)); }
            // 36 is 6 squared, so the hit lands only within 6 blocks.
            case "blind_bellringer" -> { if(target.m_6047_()||target.m_6144_())return; if(mob.m_20280_(target)<=36){target.m_7292_(new MobEffectInstance(MobEffects.f_19597_,60,1));target.m_7292_(new MobEffectInstance(MobEffects.f_19610_,30));target.m_6469_(mob.m_269291_().m_269333_(mob),3);target.m_147240_(.4,mob.m_20185_()-target.m_20185_(),mob.m_20189_()-target.m_20189_());} }
            // 9 is 3 squared. The attack is skipped if the target is watching at that moment.
            case "stone_watcher" -> { if(watched(mob,target)||mob.m_20280_(target)>9)return; target.m_6469_(mob.m_269291_().m_269333_(mob),6); target.m_147240_(.8,mob.m_20185_()-target.m_20185_(),mob.m_20189_()-target.m_20189_()); }
            case "grave_collector" -> { target.m_7292_(new MobEffectInstance(MobEffects.f_19613_,80)); level.m_8767_(ParticleTypes.f_123783_,target.m_20185_(),target.m_20188_(),target.m_20189_(),20,.4,.4,.4,.02); }
            // The direction runs from the target toward the mob, so the target is pulled in,
            // scaled to .45.
            case "marsh_grabber" -> { if(!target.m_20069_()||!mob.m_20069_())return; Vec3 v=mob.m_20182_().m_82546_(target.m_20182_()).m_82541_().m_82490_(.45); target.m_5997_(v.f_82479_,.05,v.f_82481_); target.f_19864_=true; target.m_7292_(new MobEffectInstance(MobEffects.f_19597_,40)); }
            case "exiled_vampire" -> { mob.m_7292_(new MobEffectInstance(MobEffects.f_19596_,60,1)); mob.m_7292_(new MobEffectInstance(MobEffects.f_19606_,60)); level.m_8767_(ParticleTypes.f_123762_,mob.m_20185_(),mob.m_20186_()+1,mob.m_20189_(),25,.4,.5,.4,.05); }
            // 16 is 4 squared, and this check is strict, so exactly 4 misses.
            case "blind_eel" -> { if(!target.m_20069_()||!mob.m_20069_()||mob.m_20280_(target)>=16)return; target.m_6469_(mob.m_269291_().m_269333_(mob),3); target.m_7292_(new MobEffectInstance(MobEffects.f_19597_,40,1)); level.m_8767_(ParticleTypes.f_175830_,target.m_20185_(),target.m_20186_(),target.m_20189_(),15,.4,.4,.4,.03); }
            case "shell_crawler" -> { mob.m_7292_(new MobEffectInstance(MobEffects.f_19606_,60,2)); mob.m_7292_(new MobEffectInstance(MobEffects.f_19597_,60,3)); }
            // A stronger pull than marsh_grabber's: .7 sideways and .12 upward.
            case "leviathan" -> { if(!target.m_20069_()||!mob.m_20069_())return; Vec3 v=mob.m_20182_().m_82546_(target.m_20182_()).m_82541_().m_82490_(.7); target.m_5997_(v.f_82479_,.12,v.f_82481_); target.f_19864_=true; target.m_6469_(mob.m_269291_().m_269333_(mob),5); target.m_7292_(new MobEffectInstance(MobEffects.f_19597_,50)); level.m_8767_(ParticleTypes.f_123795_,target.m_20185_(),target.m_20186_(),target.m_20189_(),35,1,1,1,.08); }
        }
    }

    private static void passive(Mob mob, String id, ServerLevel level) {
        // Steers toward the first other matching pale_fish within 5, only when its squared gap is
        // over 4, that is, farther than 2 blocks.
        if (id.equals("pale_fish") && mob.m_20069_()) { List<DeepCreature> flock=level.m_6443_(DeepCreature.class, mob.m_20191_().m_82400_(5), c->c!=mob&&c.id().equals(id)&&c.m_20069_()); if(!flock.isEmpty()){Vec3 v=flock.get(0).m_20182_().m_82546_(mob.m_20182_()); if(v.m_82556_()>4)mob.m_21573_().m_5624_(flock.get(0),.8);} }
        if (id.equals("ash_moth")) { level.m_8767_(ParticleTypes.f_175827_,mob.m_20185_(),mob.m_20186_()+.3,mob.m_20189_(),3,.2,.2,.2,.01); for(Player p:level.m_6443_(Player.class,mob.m_20191_().m_82400_(4),e->!e.m_5833_())) p.m_7292_(new MobEffectInstance(MobEffects.f_19611_,240)); }
        // Only players whose night_reputation in Vampirism.data is above zero are affected.
        if (id.equals("deep_shepherd")) for(Player p:level.m_6443_(Player.class,mob.m_20191_().m_82400_(4),e->!e.m_5833_()&&Vampirism.data(e).m_128451_("night_reputation")>0)) p.m_7292_(new MobEffectInstance(MobEffects.f_19608_,100));
    }

    public static void hit(Mob mob, String id, LivingEntity target) {
        // Returns early when the level's f_46443_ flag is set.
        if(mob.m_9236_().f_46443_)return;
        if(id.equals("exiled_vampire")) mob.m_5634_(2);
        if(id.equals("blood_leech")){mob.m_5634_(2);target.m_7292_(new MobEffectInstance(MobEffects.f_19613_,60));}
        if(id.equals("marsh_grabber")&&target.m_20069_())target.m_7292_(new MobEffectInstance(MobEffects.f_19597_,40));
    }
}
