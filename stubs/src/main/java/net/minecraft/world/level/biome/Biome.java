// Stand-in for the host API net.minecraft.world.level.biome.Biome: only what the mod calls.
package net.minecraft.world.level.biome;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public final class Biome {
    /** The game's generation steps, of which the surface-structures step places structure pieces. */
    public static final int STEPS = 11, SURFACE_STRUCTURES = 4;

    private final List<List<PlacedFeature>> features = new ArrayList<>();

    /** The placed features its data lists, step by step (the game's generation settings). */
    public List<List<PlacedFeature>> features() {
        return features;
    }
}
