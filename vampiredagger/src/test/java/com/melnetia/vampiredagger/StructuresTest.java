/*
 * Builds structure starts straight from the registered Structure objects over a custom terrain, or
 * finds naturally placed ones through their structure sets, and checks them. The checks cover: the
 * castle and chapel refusing uneven ground; castle map searches outside the night level; the
 * chapel's built blocks and loot table; Dracula resting in the castle hall; the client fog flag on
 * entering and leaving the castle's box; and the vegetation filter that keeps wild night plants
 * out of that box. The static helpers terrain, generate, structure and natural are also used by
 * WorldJobsTest.
 */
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

import com.melnetia.vampiredagger.client.GothicFog;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.flat.FlatLevelGeneratorSettings;
import net.minecraft.world.level.levelgen.placement.PlacementContext;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.standin.Launcher;

import org.junit.jupiter.api.Test;

/** The castle, the site structures and the vegetation filter, asked for through their registered types. */
class StructuresTest {
    /** A generator whose ground is stone up to (not including) height(x, z). */
    static ChunkGenerator terrain(ServerLevel level, IntBinaryOperator height) {
        return new FlatLevelSource(new FlatLevelGeneratorSettings(Optional.empty(),
                level.m_9598_().m_175515_(Registries.f_256952_).m_246971_(Biomes.f_48202_), List.of())) {
            @Override public NoiseColumn m_214184_(int x, int z, LevelHeightAccessor at, RandomState random) {
                // The column holds one state per height of the accessor, and index i stands for
                // world y i + at.m_141937_(). With a bottom of 0 and height(x, z) = 70, indices 0
                // to 69 are stone and the rest air.
                BlockState[] states = new BlockState[at.m_141928_()];
                for (int i = 0; i < states.length; i++)
                    states[i] = (i + at.m_141937_() < height.applyAsInt(x, z) ? Blocks.f_50069_ : Blocks.f_50016_).m_49966_();
                return new NoiseColumn(at.m_141937_(), states);
            }
        };
    }

    static StructureStart generate(ServerLevel level, Structure structure, ChunkGenerator generator, ChunkPos chunk) {
        // The long 1234L is fixed and the biome lambda accepts every biome, so for a given
        // structure the result depends only on the generator and the chunk.
        return structure.m_226596_(level.m_9598_(), generator, generator.m_62218_(), level.m_7726_().m_214994_(),
                level.m_215082_(), 1234L, chunk, 0, level, biome -> true);
    }

    static Structure structure(ServerLevel level, String id) {
        // Structures and their sets live under the "vampirearsenal" namespace, while loot tables
        // and features in these tests use "vampiredagger".
        return level.m_9598_().m_175515_(Registries.f_256944_).m_7745_(new ResourceLocation("vampirearsenal", id));
    }

    @Test
    void castleIsRefusedOnUnevenGround() {
        // The generated ground is flat everywhere: uneven ground is the test's own.
        ServerLevel level = StartTest.game().server.m_129783_();
        // (x & 31) makes the ground a sawtooth along x, rising from 64 to 95 and dropping back
        // every 32 blocks. At x 15800, 15800 & 31 = 24, so the ground there is 88; any footprint
        // 32 blocks wide spans a 31-block step.
        ChunkGenerator generator = terrain(level, (x, z) -> 64 + (x & 31));
        // The chunk is (987, 937), from 15800 >> 4 and 15000 >> 4.
        assertFalse(generate(level, structure(level, "dracula_castle"), generator, new ChunkPos(15800 >> 4, 15000 >> 4)).m_73603_());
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
    void aPlayerAtAnOverworldChapelFindsItBuiltAndItIsRefusedOnUnevenGround() {
        Launcher game = StartTest.game();
        ServerLevel level = game.server.m_129783_();
        Structure chapel = structure(level, "chapel");
        // Decoding a site name the codec does not know throws IllegalArgumentException instead of
        // yielding a structure with no site.
        assertThrows(IllegalArgumentException.class, () -> SiteStructure.TYPE.get().codec().decode(Map.of("site", "nowhere", "biomes", List.of())));
        // The steps here are at most 7 blocks within every 8, milder than the castle's ground, yet
        // the chapel still refuses them. The chunk is (912, 887).
        ChunkGenerator generator = terrain(level, (x, z) -> 64 + (x & 7));
        assertFalse(generate(level, chapel, generator, new ChunkPos(14600 >> 4, 14200 >> 4)).m_73603_());
        ChunkPos chunk = natural(level, "chapel", 48000).m_163625_();
        // The overworld's ground is at 64; the chapel stands on it at its chunk's middle.
        BlockPos origin = new BlockPos(chunk.m_151390_(), 64, chunk.m_151393_());
        ServerPlayer p = game.join("pilgrim");
        p.m_8999_(level, origin.m_123341_() + 0.5, 64, origin.m_123343_() - 4.5, 0, 0);
        game.tick();
        // The altar stands 2 blocks along z from the origin, and the chest checked next stands 2
        // along x and 2 along z.
        assertTrue(level.m_8055_(origin.m_7918_(0, 0, 2)).m_60713_(Expansion.ALTAR.get()));
        ChestBlockEntity chest = (ChestBlockEntity) level.m_7702_(origin.m_7918_(2, 0, 2));
        assertEquals("vampiredagger:chests/chapel", chest.m_187480_().m_128461_("LootTable"));
        game.leave(p);
    }

    /** The first start of the structure's own set from x onwards along z 0, as the level's generation gives it. */
    static StructureStart natural(ServerLevel level, String id, int fromX) {
        Structure structure = structure(level, id);
        // The set is looked up under the structure's own id and cast to
        // RandomSpreadStructurePlacement, so a set with another kind of placement fails here with
        // ClassCastException.
        var placement = (RandomSpreadStructurePlacement) level.m_9598_().m_175515_(ChunkGeneratorStructureState.SETS).m_7745_(new ResourceLocation("vampirearsenal", id)).placement();
        // The chunk x starts at fromX >> 4 and steps by placement.m_205003_() chunks, up to 100
        // steps. From 48000 the search starts at chunk 3000; with a step of 32 it would try 3000,
        // 3032 and so on, below 6200.
        for (int x = fromX >> 4; x < (fromX >> 4) + 100 * placement.m_205003_(); x += placement.m_205003_()) {
            // Each stepped x, with chunk z fixed at 0, is turned into the chunk the placement
            // computes for it from the level's m_7328_() value, so the search follows a single
            // row.
            ChunkPos at = placement.m_227008_(level.m_7328_(), x, 0);
            // The true argument makes the chunk be produced up to that status if it is not
            // already. A null or invalid start moves the loop on to the next candidate.
            StructureStart start = level.m_6522_(at.f_45578_, at.f_45579_, ChunkStatus.f_62315_, true).m_213652_(structure);
            if (start != null && start.m_73603_()) return start;
        }
        // Reached only when none of the 100 candidates held a valid start.
        throw new AssertionError("No " + id + " from x " + fromX);
    }

    @Test
    void aPlayerInANightCastleFindsItsHallBuiltWithDraculaInItAndNoPlantsInItsBox() {
        Launcher game = StartTest.game();
        ServerLevel night = game.server.m_129880_(NightTravel.NIGHT);
        BoundingBox box = natural(night, "dracula_castle", 44000).m_73601_();
        // The piece's origin is 80 in from the box's west side, 90 in from its north side and 32 above its floor, on the
        // floor the castle levels its ground to (the middle of its ground's heights).
        BlockPos origin = new BlockPos(box.m_162395_() + 80, box.m_162396_() + 32, box.m_162398_() + 90);
        // The hall lies 43 blocks above and 55 blocks along z from the origin.
        BlockPos hall = origin.m_7918_(0, 43, 55);
        ServerPlayer p = game.join("castellan");
        // Twenty blocks from the hall, out of the coffin's waking reach.
        p.m_8999_(night, hall.m_123341_() + 20.5, hall.m_123342_(), hall.m_123343_() + 0.5, 0, 0);
        // Twenty ticks let the castle's entities be present before they are counted.
        for (int i = 0; i < 20; i++) game.tick();
        // The search box is the hall block grown by 2 on every side.
        List<Dracula> residents = night.m_45976_(Dracula.class, new AABB(hall).m_82400_(2));
        assertEquals(1, residents.size(), "Dracula rests in his hall");
        assertTrue(residents.get(0).restingInCoffin());
        assertFalse(night.m_46859_(hall.m_7495_()), "The hall floor is built");
        assertTrue(!night.m_46859_(origin.m_7495_()) && night.m_46859_(origin), "The courtyard's ground is the castle's floor");
        // The hall is three chunks south of the castle's start chunk: the estate air still knows it is inside, until it walks out.
        for (int i = 0; i < 40 && !GothicFog.castle; i++) game.tick();
        assertTrue(GothicFog.castle, "Inside the castle's box, outside its start chunk");
        // Twenty blocks past the box's largest x, at the hall's y and z.
        p.m_8999_(night, box.m_162399_() + 20.5, hall.m_123342_(), hall.m_123343_() + 0.5, 0, 0);
        for (int i = 0; i < 40 && GothicFog.castle; i++) game.tick();
        assertFalse(GothicFog.castle, "Out of the castle's box");
        // J63: no wild night plant anywhere in the castle's box, on its floors or its walls (only the lilies of its own
        // garden beds, on moss), while they grow on the ground around it.
        int outside = 0;
        // The scan covers the box widened by 32 blocks in x and z, over the box's own y range.
        for (BlockPos pos : BlockPos.m_121940_(new BlockPos(box.m_162395_() - 32, box.m_162396_(), box.m_162398_() - 32), new BlockPos(box.m_162399_() + 32, box.m_162400_(), box.m_162401_() + 32)))
            if (night.m_8055_(pos).m_60734_() instanceof NightPlant plant) {
                // Positions the box does not hold are only counted; those inside must be a
                // night_lily standing on the block the garden beds use.
                if (!box.m_71051_(pos)) outside++;
                else assertTrue(plant.id.equals("night_lily") && night.m_8055_(pos.m_7495_()).m_60713_(Blocks.f_152544_), "A wild plant in the castle's box: " + pos + " " + night.m_8055_(pos));
            }
        assertTrue(outside > 0, "Plants grow around the castle");
        // Decoding an empty map yields the filter with no settings of its own.
        StructureVegetation filter = StructureVegetation.TYPE.get().codec().decode(Map.of());
        PlacementContext context = new PlacementContext(night);
        // At 4 blocks past the box's east edge the filter still refuses and at 5 it accepts, which
        // pins its margin at exactly 4 blocks.
        assertFalse(filter.m_213917_(context, night.f_46441_, new BlockPos(box.m_162399_() + 4, hall.m_123342_(), hall.m_123343_())));
        assertTrue(filter.m_213917_(context, night.f_46441_, new BlockPos(box.m_162399_() + 5, hall.m_123342_(), hall.m_123343_())));
        // Removes every mob inside the box so later tests using the same night level do not meet
        // them.
        night.m_45976_(Mob.class, new AABB(box.m_162395_(), box.m_162396_(), box.m_162398_(), box.m_162399_(), box.m_162400_(), box.m_162401_())).forEach(Mob::m_146870_);
        game.leave(p);
    }
}
