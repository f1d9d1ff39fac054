/*
 * Generates each boss lair with Alpha12GameTests and checks the Blueprint compound of its
 * serialized piece, without placing any blocks in the world. plan produces that compound and
 * states turns it into a position-to-state map. The tests check residents, loot, size and fixed
 * coordinates against that map. slope builds terrain with a step at x = 8, and two tests pass it
 * or Alpha12GameTests.terrain straight into the structure's generation call. One test also writes
 * each lair's blocks as JSON under build/lair-review.
 */
package com.melnetia.vampiredagger;

import com.google.gson.Gson;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.flat.FlatLevelGeneratorSettings;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("vampiredagger")
@PrefixGameTestTemplate(false)
public final class BossLairGameTests {
    /**
     * The generated start must pass the dry-terrain check before anything is read. Only the first
     * piece is serialized, and the callers expect its Blueprint to hold Palette, Blocks and
     * Residents lists.
     */
    private static CompoundTag plan(GameTestHelper helper, String name) {
        StructureStart start = Alpha12GameTests.generate(helper, name);
        helper.m_246336_(start.m_73603_(), "Dry terrain generates " + name);
        return start.m_73602_().get(0).m_192644_(StructurePieceSerializationContext.m_192770_(helper.m_177100_())).m_128469_("Blueprint");
    }

    /**
     * Keeps palette order, so a block's State integer is its palette index; State 3 picks the
     * fourth entry. A State past the palette size makes ArrayList.get throw, and two entries with
     * the same Pos leave only the later one.
     */
    private static Map<BlockPos, BlockState> states(CompoundTag blueprint) {
        var paletteTag = blueprint.m_128437_("Palette", 10);
        var palette = new ArrayList<net.minecraft.world.level.block.state.BlockState>();
        for (int i = 0; i < paletteTag.size(); i++) {
            palette.add(NbtUtils.m_247651_(BuiltInRegistries.f_256975_.m_255303_(), paletteTag.m_128728_(i)));
        }
        var result = new HashMap<BlockPos, net.minecraft.world.level.block.state.BlockState>();
        var blocks = blueprint.m_128437_("Blocks", 10);
        for (int i = 0; i < blocks.size(); i++) {
            result.put(BlockPos.m_122022_(blocks.m_128728_(i).m_128454_("Pos")), palette.get(blocks.m_128728_(i).m_128451_("State")));
        }
        return result;
    }

    @GameTest(m_177046_ = "empty", m_177042_ = 2400)
    public static void eightDistinctArenasHaveOneBossAndPrivateLoot(GameTestHelper helper) {
        // Holds one hash per lair map; the final check needs eight distinct values, so two lairs
        // with equal maps leave seven and fail.
        var geometries = new HashSet<Integer>();
        // Pairs IDS.get(i) with BOSSES.get(i), so both lists need at least eight entries in
        // matching order.
        for (int i = 0; i < 8; i++) {
            String name = BossLairFeature.IDS.get(i);
            CompoundTag blueprint = plan(helper, name);
            var residents = blueprint.m_128437_("Residents", 10);
            helper.m_246336_(residents.size() == 1 && residents.m_128728_(0).m_128461_("Type").equals(BossLairFeature.BOSSES.get(i)), "Exactly one correct boss: " + name);
            var blocks = blueprint.m_128437_("Blocks", 10);
            helper.m_246336_(blocks.size() > 1500 && blueprint.m_128437_("Palette", 10).size() >= 12, "Detailed materials and arena: " + name);
            boolean ownLoot = false;
            // The match is ORed over every block entry, so one chest whose LootTable equals
            // vampiredagger:chests/ plus the lair name is enough.
            for (int j = 0; j < blocks.size(); j++) {
                ownLoot |= blocks.m_128728_(j).m_128469_("BlockEntity").m_128461_("LootTable").equals("vampiredagger:chests/" + name);
            }
            helper.m_246336_(ownLoot, "Own chest loot: " + name);
            var map = states(blueprint);
            geometries.add(map.hashCode());
            BlockPos leader = BlockPos.m_122022_(residents.m_128728_(0).m_128454_("Pos"));
            // Checks offsets 0, 1 and 2 up from the resident's Pos, in blueprint coordinates.
            // These cells and the one below must exist in the map, because map.get is dereferenced
            // directly.
            for (int y = 0; y < 3; y++) {
                helper.m_246336_(map.get(leader.m_6630_(y)).m_60795_(), "Three-block boss headroom: " + name);
            }
            helper.m_246336_(map.get(leader.m_7495_()).m_280555_(), "Dry boss platform: " + name);
            try {
                Path path = Path.of("build/lair-review/" + name + ".json");
                Files.createDirectories(path.getParent());
                var out = new ArrayList<Map<String, Object>>();
                // Writes one x, y, z and registry-key record per position, skipping states that
                // pass the same predicate the headroom check uses.
                map.forEach((position, state) -> {
                    if (!state.m_60795_())
                        out.add(Map.of("x", position.m_123341_(), "y", position.m_123342_(), "z", position.m_123343_(),
                                "block", BuiltInRegistries.f_256975_.m_7981_(state.m_60734_()).toString()));
                });
                Files.writeString(path, new Gson().toJson(out));
            } catch (IOException e) {
                // Wrapping the IOException makes a failed write end the test.
                throw new RuntimeException(e);
            }
        }
        helper.m_246336_(geometries.size() == 8, "Distinct geometry, not renamed boxes");
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty", m_177042_ = 1200)
    public static void lairsRejectOpenWater(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        FlatLevelSource wet = Alpha12GameTests.terrain(helper, 2);
        for (String name : BossLairFeature.IDS) {
            // Each lair is generated directly with seed 1234, chunk 0,0 and a biome filter that
            // accepts every biome, so only the terrain from terrain(helper, 2) decides the
            // outcome. Every id must yield a start whose m_73603_ check is false.
            Structure feature = level.m_9598_().m_175515_(Registries.f_256944_).m_7745_(new ResourceLocation("vampirearsenal", name));
            helper.m_246336_(!feature.m_226596_(level.m_9598_(), wet, wet.m_62218_(), level.m_7726_().m_214994_(), level.m_215082_(), 1234L, new ChunkPos(0, 0), 0, level, biome -> true).m_73603_(), "No underwater foundation: " + name);
        }
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty", m_177042_ = 1200)
    public static void manorStairsAndBedAreUsable(GameTestHelper helper) {
        var blocks = states(plan(helper, "widow_manor"));
        // These are positions in the widow_manor blueprint; moving the stair or the bed in that
        // layout means updating them here.
        BlockPos stair = new BlockPos(0, 85, 11);
        helper.m_246336_(blocks.get(stair).m_60734_() instanceof StairBlock, "Stair reaches gallery");
        helper.m_246336_(blocks.get(stair.m_7494_()).m_60795_() && blocks.get(stair.m_6630_(2)).m_60795_(), "Stair headroom clear");
        // Both cells at z 16 and z 15 must hold the same block constant, so a bed with only one
        // half fails.
        helper.m_246336_(blocks.get(new BlockPos(16, 86, 16)).m_60713_(Blocks.f_50028_) && blocks.get(new BlockPos(16, 86, 15)).m_60713_(Blocks.f_50028_), "Bed has head and foot");
        helper.m_177412_();
    }

    /**
     * Height depends only on x: 80 below x = 8, and from x = 8 on either 92 (cliff) or 83, giving
     * a 12-block or a 3-block step. The z value and heightmap type are ignored.
     */
    static FlatLevelSource slope(GameTestHelper helper, boolean cliff) {
        ServerLevel level = helper.m_177100_();
        var settings = new FlatLevelGeneratorSettings(Optional.empty(), level.m_9598_().m_175515_(Registries.f_256952_).m_246971_(Biomes.f_48202_), List.of());
        return new FlatLevelSource(settings) {
            int height(int x) {
                return x >= 8 ? (cliff ? 92 : 83) : 80;
            }

            @Override
            public int m_6337_() {
                return 63;
            }

            @Override
            public int m_214096_(int x, int y, Heightmap.Types types, LevelHeightAccessor level, RandomState noise) {
                return height(x);
            }

            @Override
            public NoiseColumn m_214184_(int x, int y, LevelHeightAccessor level, RandomState noise) {
                // Index i maps to y = i plus the level's minimum y, and cells below height(x) get
                // the first block. With cliff false and x = 10, y 82 is the last filled cell.
                var states = new net.minecraft.world.level.block.state.BlockState[level.m_141928_()];
                for (int i = 0; i < states.length; i++) {
                    states[i] = (i + level.m_141937_() < height(x) ? Blocks.f_50069_ : Blocks.f_50016_).m_49966_();
                }
                return new NoiseColumn(level.m_141937_(), states);
            }
        };
    }

    @GameTest(m_177046_ = "empty", m_177042_ = 2400)
    public static void cliffsRejectedAndSlopeFoundationContinuous(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        for (boolean cliff : new boolean[]{true, false}) {
            FlatLevelSource terrain = slope(helper, cliff);
            for (String name : BossLairFeature.IDS) {
                Structure feature = level.m_9598_().m_175515_(Registries.f_256944_).m_7745_(new ResourceLocation("vampirearsenal", name));
                var start = feature.m_226596_(level.m_9598_(), terrain, terrain.m_62218_(), level.m_7726_().m_214994_(), level.m_215082_(), 1234L, new ChunkPos(0, 0), 0, level, biome -> true);
                // Passes when the start's check is the opposite of cliff: false on the 12-block
                // step and true on the 3-block step.
                helper.m_246336_(start.m_73603_() != cliff, "Reject cliff, allow gentle slope: " + name);
                if (!cliff) {
                    var blocks = states(start.m_73602_().get(0).m_192644_(StructurePieceSerializationContext.m_192770_(level)).m_128469_("Blueprint"));
                    // y 80 to 82 spans the 3-block rise, so blueprint column x = -2, z = 8 must
                    // pass the platform check across the whole gap.
                    for (int y = 80; y < 83; y++) helper.m_246336_(blocks.get(new BlockPos(-2, y, 8)).m_280555_(), "Supported low side: " + name);
                }
            }
        }
        helper.m_177412_();
    }
}
