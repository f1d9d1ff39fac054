// Stand-in for the host API net.minecraft.world.level.material.Fluids: only what the mod calls.
package net.minecraft.world.level.material;

import net.minecraft.tags.FluidTags;

public class Fluids {
    public static final Fluid f_76191_ = new Fluid(0);
    public static final FlowingFluid f_76193_ = new FlowingFluid(5);
    public static final FlowingFluid f_76195_ = new FlowingFluid(30);

    static {
        f_76193_.tags().add(FluidTags.f_13131_);
    }
}
