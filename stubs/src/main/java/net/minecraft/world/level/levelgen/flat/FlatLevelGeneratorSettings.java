// Stand-in for the host API net.minecraft.world.level.levelgen.flat.FlatLevelGeneratorSettings: only what the mod calls.
package net.minecraft.world.level.levelgen.flat;

import java.util.List;
import java.util.Optional;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;

public class FlatLevelGeneratorSettings {
    private final Holder<Biome> biome;

    public FlatLevelGeneratorSettings(Optional<?> structureOverrides, Holder<Biome> biome, List<?> placedFeatures) {
        this.biome = biome;
    }

    public Holder<Biome> biome() {
        return biome;
    }
}
