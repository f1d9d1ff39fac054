/*
 * Thrown projectile whose synced kind (0 to 4) selects its gravity, damage and effects; kind 3
 * does no contact damage and instead leaves a lingering cloud where it lands. The kind is synced
 * to clients and saved under "ShotKind". On the server a shot is removed after 100 ticks or on any
 * hit. Entity hits are filtered through ArsenalWeapon.valid before damage is applied.
 */
package com.melnetia.vampiredagger;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.network.NetworkHooks;

public class ArsenalShot extends ThrowableItemProjectile {
 private static final EntityDataAccessor<Integer> KIND = SynchedEntityData.m_135353_(ArsenalShot.class, EntityDataSerializers.f_135028_);
 @Override protected void m_8097_(){ super.m_8097_(); f_19804_.m_135372_(KIND, 0); }
 public int kind(){ return f_19804_.m_135370_(KIND); }
 /**
  * Clamps to 0..4, so setKind(7) stores 4 and setKind(-1) stores 0; loading goes through here too,
  * so an out-of-range saved value is clamped the same way.
  */
 public void setKind(int kind){ f_19804_.m_135381_(KIND, Math.max(0, Math.min(4, kind))); }
 public ArsenalShot(EntityType<? extends ArsenalShot> type, Level level){ super(type, level); }
 @Override protected Item m_7881_(){ return Expedition.get("silver_bullet"); }
 /**
  * Gravity per kind: 3 gives 0.04, 1 and 2 give 0.05, and 0 and 4 give 0.005, an almost flat path.
  */
 @Override protected float m_7139_(){ return kind() == 3 ? 0.04f : (kind() == 1 || kind() == 2 ? 0.05f : 0.005f); }
 @Override public Packet<ClientGamePacketListener> m_5654_(){ return NetworkHooks.getEntitySpawningPacket(this); }
 @Override public void m_7380_(CompoundTag tag){ super.m_7380_(tag); tag.m_128405_("ShotKind", kind()); }
 @Override public void m_7378_(CompoundTag tag){ super.m_7378_(tag); setKind(tag.m_128451_("ShotKind")); }
 @Override public void m_8119_(){ super.m_8119_(); if(!m_9236_().f_46443_ && f_19797_ > 100) m_146870_(); }
 @Override protected void m_5790_(EntityHitResult hit){
  if(!m_9236_().f_46443_ && kind() != 3 && hit.m_82443_() instanceof LivingEntity victim && m_19749_() instanceof LivingEntity owner && ArsenalWeapon.valid(owner, victim)){
   // Base damage is 10 for kind 0, 6 for kind 4 and 7 otherwise. The vampire bonus of +4 applies
   // only to kinds 0 to 2, while the "HeavyStake" +4 applies to any kind. For example, a kind 0
   // shot with HeavyStake hitting a vampire deals 18.
   float damage = kind() == 0 ? 10f : (kind() == 4 ? 6f : 7f); if(kind() < 3 && ArsenalWeapon.vampire(victim)) damage += 4f; if(getPersistentData().m_128471_("HeavyStake")) damage += 4f;
   // Effects are applied only when the damage call succeeds; kind 2 also adds a 60-tick effect at
   // amplifier 1.
   if(victim.m_6469_(m_269291_().m_269390_(this, owner), damage) && kind() < 3){ victim.m_7292_(new MobEffectInstance(Expedition.GARLIC.get(), 80)); if(kind() == 2) victim.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 1)); }
  }
 }
 @Override protected void m_6532_(HitResult hit){ super.m_6532_(hit); if(!m_9236_().f_46443_){
  // The cloud has radius 3, lasts 120 ticks and applies a 40-tick garlic effect; the owner is
  // credited when the shooter is a living entity.
  if(kind() == 3){ var cloud = new AreaEffectCloud(m_9236_(), m_20185_(), m_20186_(), m_20189_()); if(m_19749_() instanceof LivingEntity owner) cloud.m_19718_(owner); cloud.m_19712_(3f); cloud.m_19734_(120); cloud.m_19740_(0); cloud.m_19738_(0f); cloud.m_19724_(ParticleTypes.f_123811_); cloud.m_19714_(0xc7cfa4); cloud.m_19716_(new MobEffectInstance(Expedition.GARLIC.get(), 40)); m_9236_().m_7967_(cloud); }
  // Runs after every hit, entity or block, so a shot never survives its first impact.
  m_146870_(); } }
}
