// Stand-in for the host API net.minecraft.world.level.levelgen.placement.PlacementModifierType: only what the mod calls.
package net.minecraft.world.level.levelgen.placement;

import com.mojang.serialization.Codec;

public interface PlacementModifierType<P extends PlacementFilter> {
    Codec<P> codec();
}
