// Stand-in for the host API net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration: only what the mod calls.
package net.minecraft.world.level.levelgen.feature.configurations;

public class NoneFeatureConfiguration {
}
