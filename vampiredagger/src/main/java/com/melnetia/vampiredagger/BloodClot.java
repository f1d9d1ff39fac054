/*
 * A thrown projectile shown as the mod's blood item, returning 0.01 from m_7139_. When m_5776_ is
 * false it is removed once f_19797_ passes 60; when true it spawns item particles every other
 * tick. An entity hit deals 3 damage, and a player hit also gets a 40-tick effect. Any impact
 * bursts 14 particles, plays SPLAT and removes the projectile.
 */
package com.melnetia.vampiredagger;

import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.network.NetworkHooks;

public class BloodClot extends ThrowableItemProjectile {
    public BloodClot(EntityType<? extends BloodClot> type, Level level) {
        super(type, level);
    }

    @Override
    protected Item m_7881_() {
        return VampireDaggerMod.BLOOD_ITEM.get();
    }

    @Override
    protected float m_7139_() {
        return 0.01F;
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Removal runs only when m_5776_ is false and the particle branch only when it is true, so
        // each side does one job; f_19797_ > 60 means removal comes on the 61st tick.
        if (!m_9236_().m_5776_() && f_19797_ > 60) m_146870_();
        if (m_9236_().m_5776_() && f_19797_ % 2 == 0)
            m_9236_().m_7106_(new ItemParticleOption(ParticleTypes.f_123752_, new ItemStack(m_7881_())),
                    m_20185_(), m_20186_(), m_20189_(), 0, 0, 0);
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);
        if (m_9236_().m_5776_()) return;
        Entity target = result.m_82443_();
        // The thrower is never damaged by its own clot.
        if (target == m_19749_()) return;
        // A player target is spared when the thrower is a player whose m_7099_ check returns false
        // for that target.
        if (target instanceof Player player && m_19749_() instanceof Player owner && !owner.m_7099_(player)) return;
        // The player-only effect is added only when m_6469_ reports that the 3 damage was applied.
        if (target.m_6469_(m_269291_().m_269390_(this, m_19749_()), 3.0F) && target instanceof Player player)
            player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 40, 0));
    }

    @Override
    protected void m_6532_(HitResult result) {
        super.m_6532_(result);
        // Particles, sound and removal happen only on a ServerLevel; the burst is 14 particles
        // spread 0.13 on each axis at speed 0.07.
        if (m_9236_() instanceof ServerLevel level) {
            level.m_8767_(new ItemParticleOption(ParticleTypes.f_123752_, new ItemStack(m_7881_())), m_20185_(),
                    m_20186_(), m_20189_(), 14, 0.13, 0.13, 0.13, 0.07);
            VampireDaggerMod.play(this, VampireDaggerMod.SPLAT.get(), 0.7F);
            m_146870_();
        }
    }
}
