// Stand-in for the host API com.mojang.blaze3d.systems.RenderSystem: only what the mod calls.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;
import net.minecraft.client.renderer.ShaderInstance;

public class RenderSystem {
    private static boolean cull = true;
    private static boolean blend;
    private static ShaderInstance shader;

    public static void disableCull() { cull = false; }

    public static void enableCull() { cull = true; }

    public static void enableBlend() { blend = true; }

    public static void disableBlend() { blend = false; }

    /**
     * Does nothing in this stub; the real call sets standard alpha blending.
     */
    public static void defaultBlendFunc() {
    }

    public static void setShader(Supplier<ShaderInstance> supplier) { shader = supplier.get(); }
}
