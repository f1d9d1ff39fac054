// Stand-in for the host API net.minecraft.world.level.block.entity.ChestBlockEntity: only what the mod calls.
package net.minecraft.world.level.block.entity;

public class ChestBlockEntity {
}
