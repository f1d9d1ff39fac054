// Stand-in for the host API net.minecraft.world.level.block.entity.BarrelBlockEntity: only what the mod calls.
package net.minecraft.world.level.block.entity;

public class BarrelBlockEntity {
}
