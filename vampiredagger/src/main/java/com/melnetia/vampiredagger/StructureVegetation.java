/*
 * A placement filter that drops candidate positions lying inside or near a CastleStructure or
 * SiteStructure bounding box, so features placed with it stay out of those areas. It is registered
 * as "outside_buildings" through a deferred register, and init must be given the event bus before
 * TYPE can resolve.
 */
package com.melnetia.vampiredagger;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.levelgen.placement.PlacementContext;
import net.minecraft.world.level.levelgen.placement.PlacementFilter;
import net.minecraft.world.level.levelgen.placement.PlacementModifierType;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class StructureVegetation extends PlacementFilter {
    public static final StructureVegetation INSTANCE = new StructureVegetation();
    /**
     * The codec carries no fields and always decodes to the singleton.
     */
    public static final Codec<StructureVegetation> CODEC = Codec.unit(() -> INSTANCE);
    private static final DeferredRegister<PlacementModifierType<?>> TYPES =
            DeferredRegister.create(Registries.f_256843_, "vampiredagger");
    public static final RegistryObject<PlacementModifierType<StructureVegetation>> TYPE =
            TYPES.register("outside_buildings", () -> () -> CODEC);

    public static void init(IEventBus bus) { TYPES.register(bus); }

    // True when the position lies near a castle or site structure, or when the chunk data is not yet available.
    public static boolean protectedColumn(WorldGenLevel level, BlockPos pos) {
        // Shifting by 4 turns block coordinates into chunk coordinates. Passing false avoids
        // loading a chunk that is not yet present, and a null result counts as protected.
        ChunkAccess chunk = level.m_6522_(pos.m_123341_() >> 4, pos.m_123343_() >> 4, ChunkStatus.f_62316_, false);
        if (chunk == null) return true;
        for (var entry : chunk.m_62769_().entrySet()) {
            if (!(entry.getKey() instanceof CastleStructure) && !(entry.getKey() instanceof SiteStructure)) continue;
            // Each packed long is the chunk holding a start of this structure, and that chunk is
            // looked up to get the start's bounds.
            for (long packed : entry.getValue()) {
                ChunkPos cp = new ChunkPos(packed);
                ChunkAccess startChunk = level.m_6522_(cp.f_45578_, cp.f_45579_, ChunkStatus.f_62315_, false);
                if (startChunk == null) return true;
                StructureStart start = startChunk.m_213652_(entry.getKey());
                if (start == null || !start.m_73603_()) continue;
                BoundingBox box = start.m_73601_();
                // The margin is 4 blocks on each horizontal side, 8 blocks below the box and 16
                // above it. For example, a box with minX = 100 still protects x = 96.
                if (pos.m_123341_() >= box.m_162395_() - 4 && pos.m_123341_() <= box.m_162399_() + 4
                        && pos.m_123343_() >= box.m_162398_() - 4 && pos.m_123343_() <= box.m_162401_() + 4
                        && pos.m_123342_() >= box.m_162396_() - 8 && pos.m_123342_() <= box.m_162400_() + 16) return true;
            }
        }
        return false;
    }

    /**
     * A position is kept only when it is outside every protected area.
     */
    @Override protected boolean m_213917_(PlacementContext context, RandomSource random, BlockPos pos) {
        return !protectedColumn(context.m_191831_(), pos);
    }

    @Override public PlacementModifierType<?> m_183327_() { return TYPE.get(); }
}
