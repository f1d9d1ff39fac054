// Stand-in for the host API net.minecraft.world.inventory.ContainerLevelAccess: only what the mod calls.
package net.minecraft.world.inventory;

public class ContainerLevelAccess {
}
