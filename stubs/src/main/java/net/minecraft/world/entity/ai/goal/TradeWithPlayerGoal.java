// Stand-in for the host API net.minecraft.world.entity.ai.goal.TradeWithPlayerGoal: only what the mod calls.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;

public class TradeWithPlayerGoal extends Goal {
    private final AbstractVillager mob;

    public TradeWithPlayerGoal(AbstractVillager mob) {
        this.mob = mob;
        m_7021_(EnumSet.of(Flag.JUMP, Flag.MOVE));
    }

    @Override public boolean m_8036_() {
        Player player = mob.m_7962_();
        // The game also requires the villager to be on the ground and not just hurt.
        return mob.m_6084_() && !mob.m_20069_() && player != null && mob.m_20280_(player) <= 16.0;
    }

    @Override public void m_8056_() { mob.m_21573_().m_26573_(); }

    @Override public void m_8041_() { mob.m_7189_(null); }
}
