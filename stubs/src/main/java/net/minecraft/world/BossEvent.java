// Stand-in for the host API net.minecraft.world.BossEvent: only what the mod calls.
package net.minecraft.world;

public class BossEvent {
}
