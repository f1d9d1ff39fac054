// Stand-in for the host API net.minecraft.client.renderer.ShaderInstance: only what the mod calls.
package net.minecraft.client.renderer;

public class ShaderInstance {
    private final String name;

    public ShaderInstance(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
