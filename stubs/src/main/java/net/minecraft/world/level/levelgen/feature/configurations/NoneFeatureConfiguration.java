// Stand-in for the host API net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration: only what the mod calls.
package net.minecraft.world.level.levelgen.feature.configurations;

import com.mojang.serialization.Codec;

public final class NoneFeatureConfiguration {
    public static final NoneFeatureConfiguration f_67816_ = new NoneFeatureConfiguration();
    public static final Codec<NoneFeatureConfiguration> f_67815_ = Codec.unit(() -> f_67816_);
}
