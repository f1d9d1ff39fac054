// Stand-in for the host API net.minecraft.world.level.material.Fluid: only what the mod calls.
package net.minecraft.world.level.material;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.LevelReader;

public class Fluid {
    private final Set<TagKey<Fluid>> tags = new HashSet<>();
    private final int tickDelay;
    private final FluidState defaultState;

    protected Fluid(int tickDelay) { this.tickDelay = tickDelay; this.defaultState = new FluidState(this, false); }

    public Set<TagKey<Fluid>> tags() { return tags; }
    public FluidState m_76145_() { return defaultState; }
    /**
     * Level ignored; the game's lava ticks faster in ultrawarm dimensions.
     */
    public int m_6718_(LevelReader level) { return tickDelay; }
}
