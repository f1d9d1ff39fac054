// Stand-in for the host API net.minecraft.client.renderer.MultiBufferSource: only what the mod calls.
package net.minecraft.client.renderer;

public class MultiBufferSource {
}
