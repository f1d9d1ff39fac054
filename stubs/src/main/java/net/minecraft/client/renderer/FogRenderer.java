// Stand-in for the host API net.minecraft.client.renderer.FogRenderer: only what the mod calls.
package net.minecraft.client.renderer;

public class FogRenderer {
    public enum FogMode { FOG_SKY, FOG_TERRAIN }
}
