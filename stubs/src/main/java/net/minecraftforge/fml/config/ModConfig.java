// Stand-in for the host API net.minecraftforge.fml.config.ModConfig: only what the mod calls.
package net.minecraftforge.fml.config;

public class ModConfig {
}
