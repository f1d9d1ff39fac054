// Stand-in for the host API net.minecraft.client.renderer.RenderType: only what the mod calls.
package net.minecraft.client.renderer;

import java.util.Objects;
import net.minecraft.resources.ResourceLocation;

public class RenderType {
    private static final RenderType CUTOUT = new RenderType("cutout", null);
    private static final RenderType TRANSLUCENT = new RenderType("translucent", null);
    private final String name;
    private final ResourceLocation texture;

    private RenderType(String name, ResourceLocation texture) { this.name = name; this.texture = texture; }

    public static RenderType m_110463_() { return CUTOUT; }

    public static RenderType m_110466_() { return TRANSLUCENT; }

    /**
     * Makes a new instance each call and compares by name and texture; the game caches one
     * instance per texture.
     */
    public static RenderType m_110452_(ResourceLocation texture) { return new RenderType("entity_cutout", texture); }

    public static RenderType m_110458_(ResourceLocation texture) { return new RenderType("entity_cutout_no_cull", texture); }

    @Override public boolean equals(Object o) {
        return o instanceof RenderType other && name.equals(other.name) && Objects.equals(texture, other.texture);
    }

    @Override public int hashCode() { return Objects.hash(name, texture); }

    @Override public String toString() { return texture == null ? name : name + "[" + texture + "]"; }
}
