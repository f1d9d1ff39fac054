// Stand-in for the host API com.mojang.blaze3d.vertex.BufferBuilder: only what the mod calls.
package com.mojang.blaze3d.vertex;

public class BufferBuilder implements VertexConsumer {
    private VertexFormat.Mode mode;
    private VertexFormat format;
    private int vertices;
    private boolean building;

    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        if (building) throw new IllegalStateException("Already building!");
        this.mode = mode; this.format = format; this.vertices = 0; this.building = true;
    }

    /**
     * Position and colour are dropped in this stub; the real builder writes them into its buffer.
     */
    @Override public VertexConsumer m_5483_(double x, double y, double z) { return this; }

    @Override public VertexConsumer m_6122_(int red, int green, int blue, int alpha) { return this; }

    @Override public void m_5752_() { vertices++; }

    public RenderedBuffer m_231175_() {
        if (!building) throw new IllegalStateException("Not building!");
        building = false;
        return new RenderedBuffer(mode, format, vertices);
    }

    public record RenderedBuffer(VertexFormat.Mode mode, VertexFormat format, int vertexCount) {}
}
