// Stand-in for the host API net.minecraft.world.level.ServerLevelAccessor: only what the mod calls.
package net.minecraft.world.level;

public class ServerLevelAccessor {
}
