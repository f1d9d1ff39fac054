// Stand-in for the host API net.minecraft.world.entity.AgeableMob: only what the mod calls.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class AgeableMob extends PathfinderMob {
    private int age;

    protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) { super(type, level); }

    public AgeableMob m_142606_(ServerLevel level, AgeableMob partner) { return null; }

    public int m_146764_() { return age; }
    public void m_146762_(int age) { this.age = age; }
    @Override public boolean m_6162_() { return age < 0; }
    @Override public void m_6863_(boolean baby) { age = baby ? -24000 : 0; }

    /** A baby grows up and a parent's breeding wait runs out: the age moves one step towards 0 each tick on the server. */
    @Override public void m_8107_() {
        super.m_8107_();
        if (!m_9236_().f_46443_ && m_6084_()) age += Integer.signum(-age);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Age", age);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        age = tag.m_128451_("Age");
    }
}
