/*
 * Runs timed special attacks for vampire mobs on each living-tick event. After the entity and
 * target checks pass, the vampire's tick counter taken modulo 160 places every action at one fixed
 * tick of a repeating 160-tick cycle. Nobles show particles, fire a BloodClot at the target and,
 * when hurt, buff themselves; other vampires show particles and then move toward the target. In
 * each branch the particles come before the attack that follows them.
 */
package com.melnetia.vampiredagger;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = VampireDaggerMod.MOD_ID)
public final class VampireCombat {
    @SubscribeEvent
    public static void tick(LivingEvent.LivingTickEvent event) {
        if (!(event.getEntity() instanceof VampireEntity vampire) || vampire.m_9236_().f_46443_ || !vampire.m_6084_()) return;
        LivingEntity target = vampire.m_5448_();
        // Vampires under the garlic effect use no special attacks.
        if (target == null || !target.m_6084_() || !vampire.m_142582_(target) || vampire.m_21023_(Expedition.GARLIC.get())) return;
        // A counter of 455 gives t = 135, the noble's shot tick; an action is skipped for the
        // whole cycle if any check above fails on its exact tick.
        int t = vampire.f_19797_ % 160;
        if (vampire instanceof NobleEntity) {
            if (t == 110) ((ServerLevel)vampire.m_9236_()).m_8767_(ParticleTypes.f_123746_, vampire.m_20185_(), vampire.m_20188_(), vampire.m_20189_(), 12, 0.3, 0.3, 0.3, 0.01);
            if (t == 135 && vampire.m_20280_(target) < 225) {
                BloodClot shot = new BloodClot(VampireDaggerMod.BLOOD_CLOT.get(), vampire.m_9236_());
                shot.m_5602_(vampire); shot.m_6034_(vampire.m_20185_(), vampire.m_20188_(), vampire.m_20189_());
                // The aim is taken from the shot's position, so it must be set first.
                Vec3 dir = target.m_20191_().m_82399_().m_82546_(shot.m_20182_());
                shot.m_6686_(dir.f_82479_, dir.f_82480_, dir.f_82481_, 1.3F, 2.0F);
                vampire.m_9236_().m_7967_(shot);
            }
            // Below half health the noble briefly buffs itself.
            if (t == 0 && vampire.m_21223_() < vampire.m_21233_() / 2F) {
                // Both effects last 40 ticks, well under the 160-tick cycle; amplifier 1 gives the
                // second one level II.
                vampire.m_7292_(new MobEffectInstance(MobEffects.f_19609_, 40, 0));
                vampire.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 40, 1));
            }
        } else {
            if (t == 100) ((ServerLevel)vampire.m_9236_()).m_8767_(ParticleTypes.f_123762_, vampire.m_20185_(), vampire.m_20186_() + 1, vampire.m_20189_(), 8, 0.2, 0.3, 0.2, 0.0);
            if (t == 120 && vampire.m_20096_() && vampire.m_20280_(target) < 25) {
                // Only the x and z parts of v are used; the vertical value is fixed at 0.3.
                Vec3 v = target.m_20182_().m_82546_(vampire.m_20182_()).m_82541_().m_82490_(0.5);
                vampire.m_20334_(v.f_82479_, 0.3, v.f_82481_); vampire.f_19812_ = true;
            }
        }
    }
}
