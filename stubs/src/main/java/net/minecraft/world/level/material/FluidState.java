// Stand-in for the host API net.minecraft.world.level.material.FluidState: only what the mod calls.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

public class FluidState {
    private final Fluid type;
    private final boolean source;

    FluidState(Fluid type, boolean source) { this.type = type; this.source = source; }

    public boolean m_76178_() { return type == Fluids.f_76191_; }
    public boolean m_76170_() { return source; }
    public boolean m_205070_(TagKey<Fluid> tag) { return type.tags().contains(tag); }
}
