// Stand-in for the host API net.minecraft.world.level.levelgen.structure.StructureType: only what the mod calls.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.Codec;

public interface StructureType<S extends Structure> {
    Codec<S> codec();
}
