// Stand-in for the host API net.minecraft.world.level.LevelHeightAccessor: only what the mod calls.
package net.minecraft.world.level;

public interface LevelHeightAccessor {
    int m_141928_();
    int m_141937_();
    default int m_151558_() { return m_141937_() + m_141928_(); }
}
