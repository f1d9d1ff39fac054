/*
 * Defines the projectile fired by ArsenalRanged. Its kind code (0 bullet, 1 silver bolt, 2 aspen
 * bolt, 3 bomb, 4 staff) selects gravity, damage and impact effect. The kind lives in synced
 * entity data so clients see it, is saved and loaded as ShotKind, and is clamped on every set. On
 * the server a shot lasts at most 100 ticks and any impact removes it; a bomb leaves an effect
 * cloud instead of dealing direct damage.
 */
package com.melnetia.vampiredagger;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.effect.MobEffect;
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
    private static final EntityDataAccessor<Integer> KIND
        = SynchedEntityData.m_135353_(ArsenalShot.class,
            EntityDataSerializers.f_135028_);

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(KIND, 0);
    }

    public int kind() {
        return this.f_19804_.m_135370_(KIND);
    }

    public void setKind(int k) {
        // Clamps to the five known codes, so 7 becomes 4 and -1 becomes 0, and a bad save tag
        // still yields a valid kind.
        this.f_19804_.m_135381_(KIND, Math.max(0, Math.min(4, k)));
    }

    public ArsenalShot(EntityType<? extends ArsenalShot> type, Level level) {
        super(type, level);
    }

    /**
     * Serves only as a fallback; ArsenalRanged sets the item for the chosen kind before spawning.
     */
    @Override
    protected Item m_7881_() {
        return Expedition.get("silver_bullet");
    }

    @Override
    protected float m_7139_() {
        // Per-tick downward pull: bombs arc most, bolts drop a little, and bullets and staff shots
        // fly almost straight.
        return kind() == 3 ? 0.04f
             : kind() == 1 || kind() == 2 ? 0.05f
             : 0.005f;
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // The Forge spawn packet lets the client build this modded entity type.
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public void m_7380_(CompoundTag compoundTag) {
        super.m_7380_(compoundTag);
        compoundTag.m_128405_("ShotKind", this.kind());
    }

    @Override
    public void m_7378_(CompoundTag compoundTag) {
        super.m_7378_(compoundTag);
        this.setKind(compoundTag.m_128451_("ShotKind"));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Removes a shot after 100 ticks on the server, so a miss does not fly on forever.
        if (!this.m_9236_().f_46443_
                && this.f_19797_ > 100)
            this.m_146870_();
    }

    @Override
    protected void m_5790_(EntityHitResult hit) {
        // Bombs deal no direct damage. Other kinds hit only a living target with a living owner,
        // and only when ArsenalWeapon.valid accepts the pair.
        if (!this.m_9236_().f_46443_
                && kind() != 3
                && hit.m_82443_() instanceof LivingEntity lv
                && m_19749_() instanceof LivingEntity pl
                && ArsenalWeapon.valid(pl, lv)) {
            // Base damage is 10 for a bullet, 6 for the staff and 7 for either bolt. Kinds 0 to 2
            // add 4 against vampires, so an aspen bolt deals 11 to one.
            float dmg = kind() == 0 ? 10 : kind() == 4 ? 6 : 7;
            if (kind() < 3 && ArsenalWeapon.vampire(lv))
                dmg += 4;
            // Effects apply only if the damage landed: kinds 0 to 2 give garlic for 80 ticks, and
            // aspen bolts also add slowness at amplifier 1 for 60 ticks.
            if (lv.m_6469_(this.m_269291_().m_269390_(this, pl), dmg)
                    && kind() < 3) {
                lv.m_7292_(new MobEffectInstance(Expedition.GARLIC.get(), 80));
                if (kind() == 2)
                    lv.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 1));
            }
        }
    }

    @Override
    protected void m_6532_(HitResult morrow){
        // The parent call dispatches to the entity-hit handler above before this method removes
        // the shot.
        super.m_6532_(morrow);
        if (!m_9236_().f_46443_){
            // A bomb leaves a radius-3 cloud lasting 120 ticks that gives garlic for 40 ticks. The
            // zero wait and zero radius change mean it acts at once and never shrinks, and the
            // owner is credited when it is a living entity.
            if (kind() == 3) {
                AreaEffectCloud areaeffectcloud = new AreaEffectCloud(m_9236_(), m_20185_(), m_20186_(), m_20189_());
                if (m_19749_() instanceof LivingEntity lv)
                    areaeffectcloud.m_19718_(lv);
                areaeffectcloud.m_19712_(3);
                areaeffectcloud.m_19734_(120);
                areaeffectcloud.m_19740_(0);
                areaeffectcloud.m_19738_(0);
                areaeffectcloud.m_19724_(ParticleTypes.f_123811_);
                areaeffectcloud.m_19714_(13094820);
                areaeffectcloud.m_19716_(new MobEffectInstance(Expedition.GARLIC.get(), 40));
                m_9236_().m_7967_(areaeffectcloud);
            }
            // Any impact, on an entity or a block, ends the shot on the server.
            this.m_146870_();
        }
    }
}
