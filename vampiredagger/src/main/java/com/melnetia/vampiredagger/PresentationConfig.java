/*
 * Declares the presentation settings as one ForgeConfigSpec: three switches that default to on and
 * a fog intensity kept between 0 and 1, defaulting to 1.
 */
package com.melnetia.vampiredagger;

import net.minecraftforge.common.ForgeConfigSpec;

public final class PresentationConfig {
    public static final ForgeConfigSpec SPEC; public static final ForgeConfigSpec.BooleanValue CLAWS, CAMERA, FOV; public static final ForgeConfigSpec.DoubleValue FOG;
    static { ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder(); CLAWS = b.define("firstPersonClawAttacks", true); CAMERA = b.define("beastCameraMotion", true); FOV = b.define("beastDashFov", true); FOG = b.defineInRange("gothicFogIntensity", 1D, 0D, 1D); SPEC = b.build(); }
}
