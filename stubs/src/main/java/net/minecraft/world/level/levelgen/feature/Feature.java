// Stand-in for the host API net.minecraft.world.level.levelgen.feature.Feature: only what the mod calls.
package net.minecraft.world.level.levelgen.feature;

public class Feature<T> {
}
