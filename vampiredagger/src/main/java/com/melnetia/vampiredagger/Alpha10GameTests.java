/*
 * Game tests covering castle and village site checks, DeepTrader professions, workstation and
 * farming behaviour, castle explorer maps, dungeon layout, creature sounds and a natural castle
 * search in the night dimension. Most tests spawn entities or place blocks in the helper's level
 * and assert the results at once. The last test starts an asynchronous castle search and polls it
 * with a repeating check until it finishes or its long timeout runs out.
 */
package com.melnetia.vampiredagger;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.locks.LockSupport;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("vampiredagger")
@PrefixGameTestTemplate(false)
public final class Alpha10GameTests {

    @GameTest(m_177046_ = "empty")
    public static void terrainAndEightProfessions(GameTestHelper helper) {
        // In the accepted site the first three heights lie within 76 to 86, while the rejected
        // site spans 70 to 140; the fourth argument is 320 in both cases.
        helper.m_246336_(CastleStructure.validTerrain(80, 76, 86, 320),
                "Low, gently sloped castle sites accepted");
        helper.m_246336_(!CastleStructure.validTerrain(100, 70, 140, 320),
                "Cliffs cannot create a tall platform");
        // A height gap of 3, from 70 to 73, passes, while a gap of 10, from 70 to 80, is rejected.
        helper.m_246336_(NightVillage.suitable(70, 73) && !NightVillage.suitable(70, 80),
                "Village houses reject unsupported steep sites");

        // Covers profession indices 0 through 7. Each trader is saved into a tag and loaded into a
        // second, fresh trader, so the profession must survive a save and load round trip and not
        // only be held in memory.
        for (int i = 0; i < 8; i++) {
            DeepTrader trader = Expedition.TRADER.get()
                    .m_20615_(helper.m_177100_());
            trader.profession(i);
            helper.m_246336_(trader.profession() == i,
                    "Profession synced");
            helper.m_246336_(!trader.m_6616_().isEmpty(),
                    "Every profession has trades");
            CompoundTag data = new CompoundTag();
            trader.m_7380_(data);
            DeepTrader loaded = Expedition.TRADER.get()
                    .m_20615_(helper.m_177100_());
            loaded.m_7378_(data);
            helper.m_246336_(loaded.profession() == i,
                    "Profession persists");
        }
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void cartographyWorkstation(GameTestHelper helper) {
        DeepTrader trader = Expedition.TRADER.get()
                .m_20615_(helper.m_177100_());
        // Converts the relative position (3,2,3) into absolute level coordinates before placing
        // the trader and blocks.
        BlockPos base = helper.m_177449_(new BlockPos(3, 2, 3));
        trader.m_7678_(base.m_123341_(), base.m_123342_(), base.m_123343_(), 0, 0);
        trader.profession(0);
        helper.m_177100_().m_7731_(base.m_122029_(),
                Blocks.f_50621_.m_49966_(), 2);
        // The trader starts at profession 0; with the workstation block placed next to it,
        // updateJob is expected to switch it to profession 3.
        trader.updateJob();
        helper.m_246336_(trader.profession() == 3,
                "Workstation assigns cartographer before first trade");
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void farmerHarvestAndReplant(GameTestHelper helper) {
        DeepTrader trader = Expedition.TRADER.get()
                .m_20615_(helper.m_177100_());
        BlockPos base = helper.m_177449_(new BlockPos(3, 2, 3));
        trader.m_7678_(base.m_123341_(), base.m_123342_(), base.m_123343_(), 0, 0);
        trader.profession(0);
        BlockPos crop = base.m_122029_();
        // Places a base block directly under the crop position, so the crop has something to stand
        // on.
        helper.m_177100_().m_7731_(crop.m_7495_(),
                Blocks.f_50493_.m_49966_(), 2);
        // The crop is set to AGE 3. After farm runs, the test expects AGE 0 at the same position
        // and 2 crimson_berry items in the trader's inventory.
        helper.m_177100_().m_7731_(crop,
                Expedition.block("crimson_berry")
                        .m_49966_()
                        .m_61124_(NightPlant.AGE, 3),
                2);

        trader.farm();

        helper.m_246336_(helper.m_177100_().m_8055_(crop)
                        .m_61143_(NightPlant.AGE) == 0,
                "Farmer replants after harvest");
        helper.m_246336_(trader.m_35311_().m_18947_(
                        Expedition.block("crimson_berry").m_5456_()) == 2,
                "Harvest stored in resident inventory");
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void explorerMapHasCastleMarker(GameTestHelper helper) {
        // Fixed coordinates; the map's Castle tag must hold the same packed long value as this
        // position.
        BlockPos castle = new BlockPos(432, 80, -224);
        ItemStack stack = CastleMaps.create(helper.m_177100_(), castle);
        helper.m_246336_(stack.m_150930_(Items.f_42573_)
                        && stack.m_41783_().m_128454_("Castle")
                        == castle.m_121878_(),
                "Map records actual destination");
        // Reads Decorations as a list of compound tags, type 10. The first entry's id must be
        // dracula_castle.
        ListTag decorations = stack.m_41783_()
                .m_128437_("Decorations", 10);
        helper.m_246336_(!decorations.isEmpty()
                        && decorations.m_128728_(0).m_128461_("id")
                        .equals("dracula_castle"),
                "Visible castle marker is present");
        // The map data found from the stack must exist and record the dimension of the helper's
        // level.
        MapItemSavedData data = MapItem.m_42853_(stack,
                helper.m_177100_());
        helper.m_246336_(data != null
                        && data.f_77887_.equals(helper.m_177100_()
                        .m_46472_()),
                "Map belongs to correct dimension");
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void dungeonHasWalkableRoomsAndExit(
            GameTestHelper helper) {
        // Builds a buried_archive dungeon with argument 15 at relative (8,2,8). Each check below
        // uses an offset from this origin: air for the corridor and doorway, specific blocks for
        // the exit and the interior.
        BlockPos origin = helper.m_177449_(new BlockPos(8, 2, 8));
        NightDungeon.build(helper.m_177100_(), origin,
                "buried_archive", 15);

        helper.m_246336_(helper.m_177100_().m_8055_(
                        origin.m_7918_(0, 1, 0)).m_60795_(),
                "Central corridor remains clear");
        helper.m_246336_(helper.m_177100_().m_8055_(
                        origin.m_7918_(2, 1, 4)).m_60795_(),
                "Room doorway open");
        helper.m_246336_(helper.m_177100_().m_8055_(
                        origin.m_7918_(0, 10, -6))
                        .m_60713_(Blocks.f_50155_), "Dungeon has a surface exit");
        helper.m_246336_(helper.m_177100_().m_8055_(
                        origin.m_7918_(4, 2, 5))
                        .m_60713_(Blocks.f_50078_),
                "Archive has distinct interior");
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void creatureSoundRegistry(GameTestHelper helper) {
        // Every pairing of the three creatures with the four voices is checked, 12 lookups in all.
        for (String creature : new String[]{"deep_trader",
                "vampire", "gargoyle"}) {
            for (String voice : new String[]{"ambient",
                    "hurt", "death", "attack"}) {
                helper.m_246336_(CreatureSounds.get(
                                creature, voice) != null,
                        "Every sound event registered");
            }
        }
        helper.m_177412_();
    }

    /**
     * The 120000-tick timeout leaves room for the background search to finish.
     */
    @GameTest(m_177046_ = "empty", m_177042_ = 120000)
    public static void naturalCastleExplorerMap(
            GameTestHelper helper) {
        ServerLevel night = helper.m_177100_().m_7654_()
                .m_129880_(NightTravel.NIGHT);
        helper.m_246336_(night != null,
                "Night dimension exists");
        // Only the call that starts the search is timed; it must return in under 2000 ms, which
        // shows the search work does not run on the calling thread.
        long started = System.nanoTime();
        CompletableFuture<BlockPos> search =
                CastleMaps.search(night, BlockPos.f_121853_);
        long schedulingMillis = (System.nanoTime() - started)
                / 1_000_000L;
        helper.m_246336_(schedulingMillis < 2000L,
                "Starting a search must not synchronously generate hundreds of chunks");

        // Re-checked every tick until the background search has completed
        helper.m_177361_(() -> {
            // Waits 1 ms before asserting. If the search is still running, the assertion fails and
            // the helper tries again on a later tick.
            if (!search.isDone()) {
                LockSupport.parkNanos(1_000_000L);
            }
            helper.m_246336_(search.isDone(),
                    "Background search still running");

            // The search is done at this point, so getNow returns its result; null would mean it
            // completed without finding a castle.
            BlockPos castle = search.getNow(null);
            helper.m_246336_(castle != null,
                    "Natural castle found");
            // The offer is built by a separate call with the same night level and origin, not
            // taken from the search result.
            MerchantOffer offer = CastleMaps.offer(
                    night, BlockPos.f_121853_);
            helper.m_246336_(offer != null,
                    "Real castle map offered");
            ItemStack stack = offer.m_45368_();
            helper.m_246336_(stack.m_41783_()
                            .m_128461_("CastleDimension")
                            .equals(night.m_46472_()
                                    .m_135782_().toString()),
                    "Map dimension correct");
            // Printed only after every check has passed, reporting both the start-up time and the
            // total elapsed time.
            System.out.println(
                    "NATURAL_CASTLE_MAP_OK: scheduling_ms="
                            + schedulingMillis + " elapsed_ms="
                            + ((System.nanoTime() - started)
                            / 1_000_000L));
        });
    }

}
