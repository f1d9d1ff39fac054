// Stand-in for the host API net.minecraft.world.entity.ai.goal.GoalSelector: only what the mod calls.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GoalSelector {
    private final Set<WrappedGoal> goals = new LinkedHashSet<>();
    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);

    public void m_25352_(int priority, Goal goal) { goals.add(new WrappedGoal(priority, goal)); }

    public Set<WrappedGoal> m_148105_() { return goals; }

    public void m_25373_() {
        List<WrappedGoal> all = new ArrayList<>(goals);
        // No disabled flags are kept here, unlike the game's selector, so no goal is stopped or
        // skipped for them.
        for (WrappedGoal w : all)
            if (w.m_7620_() && !w.m_8045_()) w.m_8041_();
        lockedFlags.values().removeIf(w -> !w.m_7620_());
        all.sort(Comparator.comparingInt(WrappedGoal::m_26012_));
        for (WrappedGoal w : all) {
            if (w.m_7620_() || !free(w) || !w.m_8036_()) continue;
            for (Goal.Flag flag : w.m_7684_()) {
                WrappedGoal old = lockedFlags.put(flag, w);
                if (old != null && old != w) old.m_8041_();
            }
            w.m_8056_();
        }
        for (WrappedGoal w : all)
            if (w.m_7620_()) w.m_8037_();
    }

    private boolean free(WrappedGoal w) {
        for (Goal.Flag flag : w.m_7684_()) {
            WrappedGoal holder = lockedFlags.get(flag);
            if (holder != null && holder.m_7620_() && !holder.m_26002_(w)) return false;
        }
        return true;
    }
}
