// Stand-in for the host API com.mojang.blaze3d.vertex.BufferUploader: only what the mod calls.
package com.mojang.blaze3d.vertex;

public class BufferUploader {
    public static void m_231202_(BufferBuilder.RenderedBuffer buffer) {
    }
}
