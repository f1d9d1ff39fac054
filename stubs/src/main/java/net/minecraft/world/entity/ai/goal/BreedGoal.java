// Stand-in for the host API net.minecraft.world.entity.ai.goal.BreedGoal: only what the mod calls.
package net.minecraft.world.entity.ai.goal;

import java.util.Comparator;
import java.util.EnumSet;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.animal.Animal;

/** An animal in love looks for the nearest partner of its kind in love within 8 blocks; after 60 ticks within 3 blocks of it they breed. */
public class BreedGoal extends Goal {
    protected final Animal f_25113_;
    protected Animal f_25115_;
    private final double speedModifier;
    private int loveTime;

    public BreedGoal(Animal animal, double speedModifier) {
        this.f_25113_ = animal;
        this.speedModifier = speedModifier;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override public boolean m_8036_() {
        if (!f_25113_.m_27593_()) return false;
        f_25115_ = f_25113_.m_9236_().m_6443_(Animal.class, f_25113_.m_20191_().m_82400_(8), f_25113_::m_7848_).stream()
            .min(Comparator.comparingDouble(f_25113_::m_20280_)).orElse(null);
        return f_25115_ != null;
    }

    @Override public boolean m_8045_() { return f_25115_.m_6084_() && f_25115_.m_27593_() && loveTime < 60; }

    @Override public void m_8041_() { f_25115_ = null; loveTime = 0; }

    @Override public void m_8037_() {
        f_25113_.m_21563_().m_24960_(f_25115_, 10, 40);
        f_25113_.m_21573_().m_5624_(f_25115_, speedModifier);
        if (++loveTime >= 60 && f_25113_.m_20280_(f_25115_) < 9 && f_25113_.m_9236_() instanceof ServerLevel level) f_25113_.m_27563_(level, f_25115_);
    }
}
