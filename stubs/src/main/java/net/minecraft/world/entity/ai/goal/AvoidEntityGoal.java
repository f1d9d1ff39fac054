// Stand-in for the host API net.minecraft.world.entity.ai.goal.AvoidEntityGoal: only what the mod calls.
package net.minecraft.world.entity.ai.goal;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.function.Predicate;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class AvoidEntityGoal<T extends LivingEntity> extends Goal {
    private final PathfinderMob mob;
    private T toAvoid;
    private final Class<T> avoidClass;
    private final float maxDist;
    private final double walkSpeed;
    private final double sprintSpeed;
    private final Predicate<LivingEntity> predicate;
    private Vec3 flee;

    public AvoidEntityGoal(PathfinderMob mob, Class<T> avoidClass, float maxDist, double walkSpeed, double sprintSpeed,
            Predicate<LivingEntity> predicate) {
        this.mob = mob;
        this.avoidClass = avoidClass;
        this.maxDist = maxDist;
        this.walkSpeed = walkSpeed;
        this.sprintSpeed = sprintSpeed;
        this.predicate = predicate;
        m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override public boolean m_8036_() {
        toAvoid = mob.m_9236_().m_6443_(avoidClass, mob.m_20191_().m_82400_(maxDist),
                e -> e != mob && e.m_6084_() && predicate.test(e)).stream()
            .min(Comparator.comparingDouble(mob::m_20280_)).orElse(null);
        if (toAvoid == null) return false;
        Vec3 away = mob.m_20182_().m_82546_(toAvoid.m_20182_());
        if (away.m_82556_() < 1.0E-4) return false;
        // This flees straight away to 16 blocks, while the game picks a random reachable spot away
        // and rejects spots nearer the threat.
        flee = mob.m_20182_().m_82549_(away.m_82541_().m_82490_(16.0));
        return true;
    }

    @Override public boolean m_8045_() { return !mob.m_21573_().m_26571_(); }

    /**
     * The speed is chosen once here, while the game rechecks the 49 range every tick.
     */
    @Override public void m_8056_() {
        mob.m_21573_().m_26519_(flee.f_82479_, flee.f_82480_, flee.f_82481_,
                mob.m_20280_(toAvoid) < 49.0 ? sprintSpeed : walkSpeed);
    }

    @Override public void m_8041_() { toAvoid = null; }
}
