// Stand-in for the host API net.minecraftforge.common.ForgeConfigSpec: only what the mod calls.
package net.minecraftforge.common;

public class ForgeConfigSpec {
}
