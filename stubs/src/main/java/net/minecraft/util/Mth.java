// Stand-in for the host API net.minecraft.util.Mth: only what the mod calls.
package net.minecraft.util;

public class Mth {
    public static float m_14031_(float v) { return (float) Math.sin(v); }
    public static float m_14089_(float v) { return (float) Math.cos(v); }
    public static float m_14116_(float v) { return (float) Math.sqrt(v); }
}
