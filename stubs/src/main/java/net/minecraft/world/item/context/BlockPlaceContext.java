// Stand-in for the host API net.minecraft.world.item.context.BlockPlaceContext: only what the mod calls.
package net.minecraft.world.item.context;

public class BlockPlaceContext {
}
