// Stand-in for the host API net.minecraft.world.item.TooltipFlag: only what the mod calls.
package net.minecraft.world.item;

public interface TooltipFlag {
    // NORMAL: no advanced tooltips.
    TooltipFlag f_256752_ = new TooltipFlag() {};
}
