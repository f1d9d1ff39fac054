package com.melnetia.vampiredagger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.IntBinaryOperator;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.flat.FlatLevelGeneratorSettings;
import net.minecraft.world.level.levelgen.placement.PlacementContext;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

/** The castle, the site structures and the vegetation filter, asked for through their registered types. */
class StructuresTest {
    /** A generator whose ground is stone up to (not including) height(x, z). */
    static ChunkGenerator terrain(ServerLevel level, IntBinaryOperator height) {
        return new FlatLevelSource(new FlatLevelGeneratorSettings(Optional.empty(),
                level.m_9598_().m_175515_(Registries.f_256952_).m_246971_(Biomes.f_48202_), List.of())) {
            @Override public NoiseColumn m_214184_(int x, int z, LevelHeightAccessor at, RandomState random) {
                BlockState[] states = new BlockState[at.m_141928_()];
                for (int i = 0; i < states.length; i++)
                    states[i] = (i + at.m_141937_() < height.applyAsInt(x, z) ? Blocks.f_50069_ : Blocks.f_50016_).m_49966_();
                return new NoiseColumn(at.m_141937_(), states);
            }
        };
    }

    static StructureStart generate(ServerLevel level, Structure structure, ChunkGenerator generator, ChunkPos chunk) {
        return structure.m_226596_(level.m_9598_(), generator, generator.m_62218_(), level.m_7726_().m_214994_(),
                level.m_215082_(), 1234L, chunk, 0, level, biome -> true);
    }

    static Structure structure(ServerLevel level, String id) {
        return level.m_9598_().m_175515_(Registries.f_256944_).m_7745_(new ResourceLocation("vampirearsenal", id));
    }

    static BoundingBox column(ServerLevel level, ChunkPos chunk) {
        return new BoundingBox(chunk.m_45604_(), level.m_141937_(), chunk.m_45605_(), chunk.m_45608_(), level.m_151558_() - 1, chunk.m_45609_());
    }

    @Test
    void castleSitsOnHighFlatGroundAndARepeatedPieceSpawnsNoMoreResidents() {
        ServerLevel level = StartTest.game().server.m_129783_();
        Structure castle = structure(level, "dracula_castle");
        ChunkGenerator generator = terrain(level, (x, z) -> x < 15500 ? 100 : 64 + (x & 31));
        assertFalse(generate(level, castle, generator, new ChunkPos(15800 >> 4, 15000 >> 4)).m_73603_());
        StructureStart start = generate(level, castle, generator, new ChunkPos(15000 >> 4, 15000 >> 4));
        BoundingBox box = start.m_73602_().get(0).m_73547_();
        // The surface height 100 plus one is the floor; the box reaches 32 below it.
        assertEquals(101 - 32, box.m_162396_());
        BlockPos hall = new BlockPos(box.m_162395_() + 80, box.m_162396_() + 32 + 43, box.m_162398_() + 90 + 55);
        ChunkPos chunk = new ChunkPos(hall);
        AABB area = new AABB(box.m_162395_(), box.m_162396_(), box.m_162398_(), box.m_162399_() + 1, box.m_162400_() + 1, box.m_162401_() + 1);
        var piece = start.m_73602_().get(0);
        piece.m_213694_(level, level.m_215010_(), generator, level.f_46441_, column(level, chunk), chunk, BlockPos.f_121853_);
        int spawned = level.m_45976_(Mob.class, area).size();
        assertEquals(1, level.m_45976_(Dracula.class, new AABB(hall).m_82400_(2)).size());
        var loaded = CastleStructure.PIECE.get().load(StructurePieceSerializationContext.m_192770_(level),
                piece.m_192644_(StructurePieceSerializationContext.m_192770_(level)));
        loaded.m_213694_(level, level.m_215010_(), generator, level.f_46441_, column(level, chunk), chunk, BlockPos.f_121853_);
        assertEquals(spawned, level.m_45976_(Mob.class, area).size());
        level.m_45976_(Mob.class, area).forEach(Mob::m_146870_);
    }

    @Test
    void castleMapSearchOutsideTheNightDimensionFindsNothing() {
        ServerLevel overworld = StartTest.game().server.m_129783_();
        var search = CastleMaps.search(overworld, new BlockPos(14500, 70, 14500));
        assertTrue(search.isDone());
        assertNull(search.join());
        assertNull(CastleMaps.offer(overworld, new BlockPos(14500, 70, 14500)));
    }

    @Test
    void chapelSiteBuildsOnFlatGroundOnceAndIsRefusedOnUnevenGround() {
        ServerLevel level = StartTest.game().server.m_129783_();
        Structure chapel = structure(level, "chapel");
        assertThrows(IllegalArgumentException.class, () -> SiteStructure.TYPE.get().codec().decode(Map.of("site", "nowhere", "biomes", List.of())));
        ChunkGenerator generator = terrain(level, (x, z) -> x < 14400 ? 64 : 64 + (x & 7));
        assertFalse(generate(level, chapel, generator, new ChunkPos(14600 >> 4, 14200 >> 4)).m_73603_());
        ChunkPos chunk = new ChunkPos(14200 >> 4, 14200 >> 4);
        var piece = generate(level, chapel, generator, chunk).m_73602_().get(0);
        BlockPos origin = new BlockPos(chunk.m_151390_(), 64, chunk.m_151393_());
        piece.m_213694_(level, level.m_215010_(), generator, level.f_46441_, column(level, chunk), chunk, BlockPos.f_121853_);
        assertTrue(level.m_8055_(origin.m_7918_(0, 0, 2)).m_60713_(Expansion.ALTAR.get()));
        ChestBlockEntity chest = (ChestBlockEntity) level.m_7702_(origin.m_7918_(2, 0, 2));
        assertEquals("vampiredagger:chests/chapel", chest.m_187480_().m_128461_("LootTable"));
        level.m_7731_(origin.m_7918_(0, 0, 2), Blocks.f_50069_.m_49966_(), 2);
        piece.m_213694_(level, level.m_215010_(), generator, level.f_46441_, column(level, chunk), chunk, BlockPos.f_121853_);
        assertTrue(level.m_8055_(origin.m_7918_(0, 0, 2)).m_60713_(Blocks.f_50069_));
    }

    @Test
    void vegetationFilterKeepsOutOfTheCastleBoxAndItsMargin() {
        ServerLevel level = StartTest.game().server.m_129783_();
        Structure castle = structure(level, "dracula_castle");
        var piece = new CastleStructure.Piece(15000, 100, 15600);
        ChunkPos home = new ChunkPos(new BlockPos(15000, 100, 15600));
        level.m_6325_(home.f_45578_, home.f_45579_).m_213792_(castle, new StructureStart(castle, home, 0, new PiecesContainer(List.of(piece))));
        // The castle box ends at x 15079; the chunk holding x 15083 and 15084 references the start.
        ChunkPos edge = new ChunkPos(new BlockPos(15083, 100, 15600));
        level.m_6325_(edge.f_45578_, edge.f_45579_).m_213843_(castle, home.m_45588_());
        StructureVegetation filter = StructureVegetation.TYPE.get().codec().decode(Map.of());
        PlacementContext context = new PlacementContext(level);
        assertFalse(filter.m_213917_(context, level.f_46441_, new BlockPos(15083, 100, 15600)));
        assertTrue(filter.m_213917_(context, level.f_46441_, new BlockPos(15084, 100, 15600)));
    }
}
