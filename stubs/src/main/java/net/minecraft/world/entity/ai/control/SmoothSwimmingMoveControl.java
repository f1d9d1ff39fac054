// Stand-in for the host API net.minecraft.world.entity.ai.control.SmoothSwimmingMoveControl: only what the mod calls.
package net.minecraft.world.entity.ai.control;

public class SmoothSwimmingMoveControl {
}
