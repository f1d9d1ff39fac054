// Stand-in for the host API net.minecraft.world.entity.projectile.EvokerFangs: only what the mod calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class EvokerFangs extends Entity {
    private int warmupDelayTicks;
    private int lifeTicks = 22;
    private LivingEntity owner;

    public EvokerFangs(EntityType<? extends EvokerFangs> type, Level level) {
        super(type, level);
    }

    public EvokerFangs(Level level, double x, double y, double z, float yRot, int warmupDelay, LivingEntity owner) {
        this(EntityType.f_20569_, level);
        this.warmupDelayTicks = warmupDelay;
        this.owner = owner;
        m_146922_(yRot * (180F / (float) Math.PI));
        m_6034_(x, y, z);
    }

    public LivingEntity m_19749_() { return owner; }

    @Override public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_) return;
        // Unlike the game, no entity event is broadcast when the warmup runs out, so clients get
        // no bite animation.
        if (--warmupDelayTicks == -8)
            for (LivingEntity target : m_9236_().m_45976_(LivingEntity.class, m_20191_().m_82377_(0.2, 0.0, 0.2)))
                if (target.m_6084_() && !target.m_20147_() && target != owner && (owner == null || !owner.m_7307_(target)))
                    target.m_6469_(m_269291_().m_269104_(this, owner), 6.0F);
        if (warmupDelayTicks < 0 && --lifeTicks < 0) m_146870_();
    }
}
