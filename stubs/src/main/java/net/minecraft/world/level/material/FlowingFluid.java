// Stand-in for the host API net.minecraft.world.level.material.FlowingFluid: only what the mod calls.
package net.minecraft.world.level.material;

public class FlowingFluid extends Fluid {
    private final FluidState source;
    private final FluidState falling;

    protected FlowingFluid(int tickDelay) {
        super(tickDelay);
        source = new FluidState(this, true);
        falling = new FluidState(this, true);
    }

    public FluidState m_76068_(boolean isFalling) { return isFalling ? falling : source; }
}
