/*
 * Game tests for the expedition traders, the public registry IDs, and site and castle generation.
 * Traders are spawned straight into the test level and driven through save/load or a hand-run AI
 * goal. Sites are generated by generate(), which feeds a registered structure the synthetic flat
 * terrain built by terrain(). Each test runs all of its checks before calling m_177412_ to finish.
 */
package com.melnetia.vampiredagger;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.flat.FlatLevelGeneratorSettings;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("vampiredagger")
@PrefixGameTestTemplate(false)
public class Alpha12GameTests {
    @GameTest(m_177046_ = "empty")
    public static void onlyCartographersSellMaps(GameTestHelper helper) {
        // Profession variants 0 to 7 are each tried on a fresh trader. A map offer must appear
        // exactly when the variant is 3. For every other variant the test adds map-like offers,
        // saves the trader to a tag and loads it into a new trader. The loaded trader may keep no
        // offer whose result DeepTrader.mapItem accepts, which shows that loading purges stale map
        // trades.
        for (int variant = 0; variant < 8; variant++) {
            DeepTrader trader = Expedition.TRADER.get().m_20615_(helper.m_177100_());
            trader.profession(variant);
            helper.m_246336_(trader.m_6616_().stream().anyMatch(o -> DeepTrader.mapItem(o.m_45368_())) == (variant == 3), "Only cartographer sells maps");
            // Variant 3 is skipped because its map offers are the expected ones and must survive.
            if (variant == 3) continue;
            trader.m_6616_().add(new MerchantOffer(new ItemStack(Items.f_42616_), new ItemStack(Expedition.get("ruin_map")), 8, 1, 0.0F));
            trader.m_6616_().add(new MerchantOffer(new ItemStack(Items.f_42616_), new ItemStack(Items.f_42573_), 8, 1, 0.0F));
            CompoundTag tag = new CompoundTag();
            trader.m_7380_(tag);
            DeepTrader loaded = Expedition.TRADER.get().m_20615_(helper.m_177100_());
            loaded.m_7378_(tag);
            helper.m_246336_(loaded.m_6616_().stream().noneMatch(o -> DeepTrader.mapItem(o.m_45368_())), "Old map offers removed");
        }
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void tradersRetaliate(GameTestHelper helper) {
        // The same hit-and-retaliate sequence runs for both trader entity types. The attacker
        // stands one block from the trader at height 80, and a test player is handed to the trader
        // through m_7189_ before the hit.
        for (var type : List.of(Expedition.TRADER.get(), Expedition.HUNTER_TRADER.get())) {
            DeepTrader trader = type.m_20615_(helper.m_177100_());
            Zombie attacker = EntityType.f_20501_.m_20615_(helper.m_177100_());
            trader.m_6034_(2, 80, 2);
            attacker.m_6034_(2, 80, 3);
            trader.m_7189_(ExpeditionGameTests.player(helper));
            trader.f_19797_ = 20;
            helper.m_246336_(trader.m_5448_() == null, "Neutral before attack");
            trader.m_6469_(helper.m_177100_().m_269111_().m_269333_(attacker), 1);
            // The goal is built and started by hand rather than through the trader's goal
            // selector. This lets eligibility and the resulting target be checked in the same tick
            // as the hit.
            HurtByTargetGoal retaliation = new HurtByTargetGoal(trader);
            helper.m_246336_(retaliation.m_8036_(), "Retaliation eligible");
            retaliation.m_8056_();
            // A single check requires both that the attacker is the new target and that trading
            // has been closed.
            helper.m_246336_(trader.m_5448_() == attacker && !trader.m_35306_(), "Targets attacker and closes trading");
            // Health is read before the swing so the check requires real damage, not just a true
            // return from m_7327_.
            float before = attacker.m_21223_();
            helper.m_246336_(trader.m_7327_(attacker) && attacker.m_21223_() < before, "Melee attack has all attributes");
        }
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void locateRegistries(GameTestHelper helper) {
        // All lookups use the "vampirearsenal" namespace. Each SITES entry must resolve to a
        // SiteStructure, and dracula_castle must resolve to a CastleStructure.
        Registry<net.minecraft.world.level.levelgen.structure.Structure> structures = helper.m_177100_().m_9598_().m_175515_(Registries.f_256944_);
        for (String site : SiteStructure.SITES) helper.m_246336_(structures.m_7745_(new ResourceLocation("vampirearsenal", site)) instanceof SiteStructure, "Registered structure " + site);
        helper.m_246336_(structures.m_7745_(new ResourceLocation("vampirearsenal", "dracula_castle")) instanceof CastleStructure, "Castle public ID");
        Registry<Biome> biomes = helper.m_177100_().m_9598_().m_175515_(Registries.f_256952_);
        for (String id : List.of("dead_mountains", "ash_cemetery", "crimson_grove", "abyssal_shore")) helper.m_246336_(biomes.m_7745_(new ResourceLocation("vampirearsenal", id)) != null, "Biome public ID");
        for (String tag : List.of("settlements", "houses", "boss_castles", "dungeons")) {
            TagKey<net.minecraft.world.level.levelgen.structure.Structure> key = TagKey.m_203882_(Registries.f_256944_, new ResourceLocation("vampirearsenal", tag));
            // orElseThrow makes a tag that is missing entirely fail the test. A tag that exists
            // must also hold at least one structure.
            helper.m_246336_(structures.m_203431_(key).orElseThrow().m_203632_() > 0, "Search category");
        }
        helper.m_177412_();
    }

    /**
     * Builds a flat generator over one fixed biome. Its height and noise columns depend only on x
     * and variant; z is ignored.
     */
    static FlatLevelSource terrain(GameTestHelper helper, int variant) {
        // 0 dry everywhere, 1 water from x 38 on, 2 water everywhere.
        FlatLevelGeneratorSettings settings = new FlatLevelGeneratorSettings(Optional.empty(), helper.m_177100_().m_9598_().m_175515_(Registries.f_256952_).m_246971_(Biomes.f_48202_), List.of());
        return new FlatLevelSource(settings) {
            // Example: with variant 1, x = 40 is wet and x = 37 is dry. Variant 0 is never wet.
            boolean wet(int x) {
                return variant == 2 || variant == 1 && x >= 38;
            }

            @Override public int m_6337_() { return 63; }

            // Example: at a wet x = 40, WORLD_SURFACE_WG returns 86 and every other heightmap type
            // returns 80. At a dry x, every type returns 80.
            @Override public int m_214096_(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) {
                // Wet columns report the water surface for WORLD_SURFACE_WG; everything else the ground at 80.
                return wet(x) && type == Heightmap.Types.WORLD_SURFACE_WG ? 86 : 80;
            }

            @Override public NoiseColumn m_214184_(int x, int z, LevelHeightAccessor level, RandomState random) {
                // Index 0 of the array is the level's minimum build height, so y = index +
                // minimum.
                BlockState[] states = new BlockState[level.m_141928_()];
                for (int index = 0; index < states.length; index++) {
                    int y = index + level.m_141937_();
                    // The column is stone below 80. Wet columns hold water from 80 to 85, and
                    // every column is air from 86 up.
                    states[index] = (y < 80 ? Blocks.f_50069_ : wet(x) && y < 86 ? Blocks.f_49990_ : Blocks.f_50016_).m_49966_();
                }
                return new NoiseColumn(level.m_141937_(), states);
            }
        };
    }

    /**
     * Chooses the terrain by site: deep_village gets the half-flooded variant 1, sunken_shrine the
     * fully flooded variant 2, and every other site dry land. The structure is then generated with
     * seed 1234 at chunk (0, 0). The biome predicate always returns true, so biome rules never
     * block placement.
     */
    static StructureStart generate(GameTestHelper helper, String site) {
        ServerLevel level = helper.m_177100_();
        ChunkGenerator generator = terrain(helper, site.equals("deep_village") ? 1 : site.equals("sunken_shrine") ? 2 : 0);
        Structure structure = level.m_9598_().m_175515_(Registries.f_256944_).m_7745_(new ResourceLocation("vampirearsenal", site));
        return structure.m_226596_(level.m_9598_(), generator, generator.m_62218_(), level.m_7726_().m_214994_(),
                level.m_215082_(), 1234L, new ChunkPos(0, 0), 0, level, biome -> true);
    }

    /**
     * Every listed site is generated, and its first piece is serialized, rebuilt from the tag and
     * serialized again. The two Blueprint compounds must be equal, and the Blocks list (list tag
     * type 10, compounds) must hold more than 100 entries. The 1200-tick timeout allows for slow
     * generation.
     */
    @GameTest(m_177046_ = "empty", m_177042_ = 1200)
    public static void allSitesBuildAndSave(GameTestHelper helper) {
        for (String site : SiteStructure.SITES) {
            StructureStart start = generate(helper, site);
            helper.m_246336_(start.m_73603_(), "Generated " + site);
            // The cast fails the test if a site's first piece is not a SiteStructure.Piece.
            SiteStructure.Piece piece = (SiteStructure.Piece) start.m_73602_().get(0);
            CompoundTag tag = piece.m_192644_(StructurePieceSerializationContext.m_192770_(helper.m_177100_()));
            SiteStructure.Piece loaded = new SiteStructure.Piece(tag);
            CompoundTag retag = loaded.m_192644_(StructurePieceSerializationContext.m_192770_(helper.m_177100_()));
            helper.m_246336_(tag.m_128469_("Blueprint").equals(retag.m_128469_("Blueprint")), "Blueprint persistence " + site);
            helper.m_246336_(tag.m_128469_("Blueprint").m_128437_("Blocks", 10).size() > 100, "Real building " + site);
        }
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty", m_177042_ = 1200)
    public static void completedSiteNotRebuilt(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        StructureStart start = generate(helper, "hunter_camp");
        SiteStructure.Piece piece = (SiteStructure.Piece) start.m_73602_().get(0);
        // Clip to chunk (0, 0) over the full build height.
        BoundingBox box = new BoundingBox(0, -64, 0, 15, 319, 15);
        ChunkPos chunk = new ChunkPos(0, 0);
        piece.m_213694_(level, level.m_215010_(), level.m_7726_().m_8481_(), level.f_46441_, box, chunk, BlockPos.f_121853_);
        // The block is placed after the first build, inside the chunk that was just processed. If
        // the reloaded piece rebuilt that chunk, the build could replace this block.
        BlockPos loneWall = new BlockPos(7, 80, 10);
        level.m_7731_(loneWall, Blocks.f_50074_.m_49966_(), 2);
        CompoundTag tag = piece.m_192644_(StructurePieceSerializationContext.m_192770_(level));
        SiteStructure.Piece loaded = new SiteStructure.Piece(tag);
        loaded.m_213694_(level, level.m_215010_(), level.m_7726_().m_8481_(), level.f_46441_, box, chunk, BlockPos.f_121853_);
        // Passes only if the placed block survives the second build and the saved Completed array
        // holds exactly one entry, the single chunk that was built.
        helper.m_246336_(level.m_8055_(loneWall).m_60713_(Blocks.f_50074_) && tag.m_128467_("Completed").length == 1, "Completed chunk not rebuilt");
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void differentHouseSizes(GameTestHelper helper) {
        // Variants 0 and 4 are compared on the Z radius and variants 0 and 5 on the X radius.
        // Variant 1 must be longer on Z than on X.
        helper.m_246336_(StructureDetail.houseRadiusZ(0) > StructureDetail.houseRadiusZ(4) &&
                StructureDetail.houseRadiusX(0) > StructureDetail.houseRadiusX(5), "Farmhouse and cottages differ");
        helper.m_246336_(StructureDetail.houseRadiusZ(1) > StructureDetail.houseRadiusX(1), "Long smith workshop");
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty", m_177042_ = 1200)
    public static void closedCastleRoofs(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        int origin = 512;
        int floor = 100;
        int z = 512;
        CastleStructure.Piece piece = new CastleStructure.Piece(origin, floor, z);
        ChunkGenerator generator = level.m_7726_().m_8481_();
        // The castle is built only inside small clip boxes around the two probes, using the
        // level's own generator. This box spans x 511 to 513, y 123 to 135 and z 571 to 577, and
        // it holds the probe at (512, 131, 572) in chunk (32, 32).
        BoundingBox rear = new BoundingBox(origin - 1, floor + 23, z + 59, origin + 1, floor + 35, z + 65);
        piece.m_213694_(level, level.m_215010_(), generator, level.f_46441_, rear, new ChunkPos(origin >> 4, z >> 4), BlockPos.f_121853_);
        helper.m_246336_(level.m_8055_(new BlockPos(origin, floor + 31, z + 60)).m_60713_(Blocks.f_152561_), "Rear keep roof");
        // This box spans x 576 to 578, y 140 to 150 and z 583 to 585, and it holds the probe at
        // (577, 146, 584) in chunk (36, 36).
        BoundingBox tower = new BoundingBox(origin + 64, floor + 40, z + 71, origin + 66, floor + 50, z + 73);
        piece.m_213694_(level, level.m_215010_(), generator, level.f_46441_, tower, new ChunkPos((origin + 65) >> 4, (z + 72) >> 4), BlockPos.f_121853_);
        helper.m_246336_(level.m_8055_(new BlockPos(origin + 65, floor + 46, z + 72)).m_60713_(Blocks.f_152561_), "Tower roof");
        helper.m_177412_();
    }
}
