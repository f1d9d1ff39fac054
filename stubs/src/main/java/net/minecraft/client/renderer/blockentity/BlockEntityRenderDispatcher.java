// Stand-in for the host API net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher: only what the mod calls.
package net.minecraft.client.renderer.blockentity;

public class BlockEntityRenderDispatcher {
}
