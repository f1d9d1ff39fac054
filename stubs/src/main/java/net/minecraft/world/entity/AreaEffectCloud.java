// Stand-in for the host API net.minecraft.world.entity.AreaEffectCloud: only what the mod calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class AreaEffectCloud extends Entity {
    private final List<MobEffectInstance> effects = new ArrayList<>();
    private LivingEntity owner;
    private ParticleOptions particle;
    private float radius = 3.0F, radiusPerTick;
    private int duration = 600, waitTime = 20, color;

    public AreaEffectCloud(EntityType<? extends AreaEffectCloud> type, Level level) { super(type, level); }

    public AreaEffectCloud(Level level, double x, double y, double z) {
        this(EntityType.f_20476_, level);
        m_6034_(x, y, z);
    }

    public void m_19718_(LivingEntity owner) { this.owner = owner; }
    public void m_19712_(float radius) { this.radius = radius; }
    public void m_19734_(int duration) { this.duration = duration; }
    public void m_19740_(int waitTime) { this.waitTime = waitTime; }
    public void m_19738_(float radiusPerTick) { this.radiusPerTick = radiusPerTick; }
    public void m_19724_(ParticleOptions particle) { this.particle = particle; }
    public void m_19714_(int color) { this.color = color; }
    public void m_19716_(MobEffectInstance effect) { effects.add(effect); }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_) return;
        if (f_19797_ >= waitTime + duration) { m_146870_(); return; }
        // Radius changes during the wait too; the game changes it only after the wait.
        radius += radiusPerTick;
        if (radius < 0.5F) { m_146870_(); return; }
        if (f_19797_ < waitTime || f_19797_ % 5 != 0) return;
        AABB box = new AABB(m_20185_() - radius, m_20186_(), m_20189_() - radius, m_20185_() + radius, m_20186_() + 0.5, m_20189_() + radius);
        // Every entity in range is hit each fifth tick, without the game's per-entity
        // reapplication delay or use cost.
        for (LivingEntity e : m_9236_().m_45976_(LivingEntity.class, box)) {
            double dx = e.m_20185_() - m_20185_(), dz = e.m_20189_() - m_20189_();
            if (dx * dx + dz * dz > radius * radius) continue;
            for (MobEffectInstance effect : effects) e.m_7292_(new MobEffectInstance(effect));
        }
    }
}
