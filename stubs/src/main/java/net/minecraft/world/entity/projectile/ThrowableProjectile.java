// Stand-in for the host API net.minecraft.world.entity.projectile.ThrowableProjectile: only what the mod calls.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class ThrowableProjectile extends Projectile {
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
    }

    protected float m_7139_() { return 0.03F; }

    /**
     * Unlike the game, no Forge projectile-impact event is posted before a hit is handled, gravity
     * ignores the no-gravity flag and the rotation is not turned toward the motion.
     */
    @Override public void m_8119_() {
        super.m_8119_();
        Vec3 motion = m_20184_();
        Vec3 from = m_20182_();
        Vec3 to = from.m_82549_(motion);
        HitResult hit = m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        if (hit.m_6662_() != HitResult.Type.MISS) to = hit.m_82450_();
        EntityHitResult entityHit = hitEntity(from, to);
        if (entityHit != null) hit = entityHit;
        if (hit.m_6662_() != HitResult.Type.MISS) m_6532_(hit);
        if (m_213877_()) return;
        Vec3 next = from.m_82549_(motion);
        m_6034_(next.f_82479_, next.f_82480_, next.f_82481_);
        m_20256_(motion.m_82490_(m_20069_() ? 0.8 : 0.99).m_82520_(0.0, -m_7139_(), 0.0));
    }

    private EntityHitResult hitEntity(Vec3 from, Vec3 to) {
        Entity best = null;
        Vec3 bestAt = null;
        AABB swept = new AABB(from, to).m_82400_(1.0);
        for (Entity e : m_9236_().m_6443_(Entity.class, swept, this::m_5603_)) {
            Optional<Vec3> at = e.m_20191_().m_82400_(0.3).m_82371_(from, to);
            if (at.isPresent() && (bestAt == null || from.m_82557_(at.get()) < from.m_82557_(bestAt))) {
                best = e;
                bestAt = at.get();
            }
        }
        return best == null ? null : new EntityHitResult(best, bestAt);
    }
}
