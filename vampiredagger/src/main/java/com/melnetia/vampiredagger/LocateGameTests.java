/*
 * Game tests for the mod's locate command hooks and for trader skins, run through real command
 * dispatch and through direct ArsenalLocate calls. source() builds a command source with
 * permission 2 at position (0, 80, 0) in either the helper level or the night level. Searches
 * started through dispatch or through start must report active(s) until they finish or are
 * cancelled. Tests that rely on later ticks check results in m_177306_ callbacks and then cancel
 * or clean up. The timing checks use System.nanoTime to prove that commands return without waiting
 * for terrain or structure work.
 */
package com.melnetia.vampiredagger;

import com.mojang.brigadier.tree.CommandNode;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;
import net.minecraftforge.registries.RegistryObject;

@GameTestHolder("vampiredagger")
@PrefixGameTestTemplate(false)
public class LocateGameTests {
    /**
     * The boolean picks the level: true gives the NightTravel.NIGHT level from the server, and
     * false gives the helper's own level; the position is always fixed at (0, 80, 0).
     */
    static CommandSourceStack source(GameTestHelper h, ServerPlayer p, boolean night) {
        return p.m_20203_().m_81325_(2).m_81324_().m_81327_(night ? h.m_177100_().m_7654_()
                .m_129880_(NightTravel.NIGHT) : h.m_177100_()).m_81348_(new Vec3(0, 80, 0)); }

    /**
     * The real dispatcher tree must still hold the structure, biome and poi branches next to the
     * added cancel branch.
     */
    @GameTest(m_177046_ = "empty") public static void locateHooksKeepVanillaTreeAndPermissions(GameTestHelper h) {
        CommandNode<CommandSourceStack> root = h.m_177100_().m_7654_().m_129892_().m_82094_()
                .getRoot().getChild("locate");
        h.m_246336_(root.getChild("structure") != null && root.getChild("biome") != null
                && root.getChild("poi") != null && root.getChild("cancel") != null,
                "Vanilla locate branches remain and cancel is registered");
        // modQuery must accept vampirearsenal ids and vampiredagger tags, and must turn down a
        // minecraft id.
        h.m_246336_(ArsenalLocate.modQuery("vampirearsenal:dracula_castle")
                && ArsenalLocate.modQuery("#vampiredagger:castles")
                && !ArsenalLocate.modQuery("minecraft:village_plains"), "Only mod namespaces use bounded locator");
        FakePlayer p = ExpeditionGameTests.player(h);
        // m_81325_ is applied again with 0 in place of the 2 set in source(), and start must
        // return 0 for it.
        h.m_246336_(ArsenalLocate.start(source(h, p, true).m_81325_(0), "structure", "vampirearsenal:dracula_castle") == 0,
                "Low permission source cannot start a search");
        p.m_146870_(); h.m_177412_();
    }

    @GameTest(m_177046_ = "empty") public static void wrongDimensionStructureIsRejectedWithoutWorldSearch(GameTestHelper h) throws Exception {
        FakePlayer p = ExpeditionGameTests.player(h); var s = source(h, p, false); long began = System.nanoTime();
        int result = h.m_177100_().m_7654_().m_129892_().m_82094_()
                .execute("locate structure vampirearsenal:dracula_castle", s);
        // The castle query runs in the helper level, not the night level, so it must return 0 and
        // leave no active search.
        h.m_246336_(result == 0 && !ArsenalLocate.active(s), "Castle cannot start a terrain search in overworld");
        // 2_000_000_000 nanoseconds is two seconds; a command that scanned terrain before turning
        // the query down would take longer than this.
        h.m_246336_(System.nanoTime() - began < 2_000_000_000L, "Wrong-dimension command returns promptly");
        p.m_146870_(); h.m_177412_();
    }

    @GameTest(m_177046_ = "empty") public static void wrongDimensionBiomeIsRejectedWithoutSampling(GameTestHelper h) throws Exception {
        FakePlayer p = ExpeditionGameTests.player(h); var s = source(h, p, false); long began = System.nanoTime();
        int result = h.m_177100_().m_7654_().m_129892_().m_82094_()
                .execute("locate biome vampirearsenal:dead_mountains", s);
        h.m_246336_(result == 0 && !ArsenalLocate.active(s), "Impossible biome does not scan noise or generate chunks");
        h.m_246336_(System.nanoTime() - began < 2_000_000_000L, "Wrong biome dimension returns promptly");
        p.m_146870_(); h.m_177412_();
    }

    /**
     * Uses the night level, where the castle is expected to be found, so that eligible returns
     * placements.
     */
    @GameTest(m_177046_ = "empty") public static void legacyAliasesAndTagsResolveRealStructurePlacements(GameTestHelper h) {
        var l = h.m_177100_().m_7654_().m_129880_(NightTravel.NIGHT);
        List<Holder<Structure>> targets = ArsenalLocate.eligible(l, "vampiredagger:dracula_castle");
        h.m_246336_(!targets.isEmpty(), "Legacy ID resolves in night dimension");
        Registry<Structure> registry = l.m_9598_().m_175515_(Registries.f_256944_);
        // The first eligible holder's registry key must be vampirearsenal:dracula_castle, even
        // though the query asked for the vampiredagger id.
        h.m_246336_(registry.m_7981_(targets.get(0).m_203334_()).equals(
                new ResourceLocation("vampirearsenal", "dracula_castle")), "Legacy alias maps to generated public structure");
        List<ChunkPos> chunks = ArsenalLocate.candidates(l, BlockPos.f_121853_, targets);
        h.m_246336_(!chunks.isEmpty() && new HashSet<>(chunks).size() == chunks.size(), "Real candidate chunks are unique");
        // d is the squared distance of the chunk from chunk (0, 0); the values must never go down,
        // and 1_048_576 is 1024 squared, so each candidate lies within 1024 chunks of it.
        double previous = -1; for (ChunkPos q : chunks) { double d = (double)q.f_45578_*q.f_45578_ + (double)q.f_45579_*q.f_45579_;
            h.m_246336_(d >= previous && d <= 1_048_576, "Candidates are bounded and nearest first"); previous = d; }
        h.m_246336_(!ArsenalLocate.eligible(l, "#vampirearsenal:dungeons").isEmpty(), "Dungeon tags remain searchable");
        h.m_177412_();
    }

    @GameTest(m_177046_ = "empty") public static void biomeRingCursorIsBoundedAndUnique(GameTestHelper h) {
        // With radius 2 the cursor covers the square from -2 to 2 on both axes, which is 5 times
        // 5, so 25 positions.
        var cursor = new ArsenalLocate.Rings(2); HashSet<String> seen = new HashSet<>();
        while (cursor.hasNext()) { int[] p = cursor.next(); h.m_246336_(Math.max(Math.abs(p[0]), Math.abs(p[1])) <= 2, "Ring stays within radius");
            h.m_246336_(seen.add(p[0] + ":" + p[1]), "No duplicate biome samples"); }
        // Exactly 25 distinct samples including 0:0 proves that each cell is visited once and that
        // the centre is not skipped.
        h.m_246336_(seen.size() == 25 && seen.contains("0:0"), "All rings cover square once"); h.m_177412_();
    }

    @GameTest(m_177046_ = "empty", m_177043_ = "locate", m_177042_ = 100) public static void currentBiomeLocateCompletesOnBudgetedTick(GameTestHelper h) throws Exception {
        FakePlayer p = ExpeditionGameTests.player(h); var s = source(h, p, true); var l = s.m_81372_();
        // The id is read from m_203407_ at (0, 20, 0) rather than written in, so the query names a
        // biome the night level reports there.
        var holder = l.m_7726_().m_8481_().m_62218_().m_203407_(0, 20, 0, l.m_7726_().m_214994_().m_224579_());
        ResourceLocation id = holder.m_203543_().orElseThrow().m_135782_();
        int result = h.m_177100_().m_7654_().m_129892_().m_82094_().execute("locate biome " + id, s);
        // A result of 1 together with active(s) shows the command only queued the search instead
        // of finishing it inside execute.
        h.m_246336_(result == 1 && ArsenalLocate.active(s), "Valid biome locate queues work instead of scanning synchronously");
        // Three ticks later the search must already be finished, because the biome is sampled at
        // the search's own starting point.
        h.m_177306_(3, () -> { h.m_246336_(!ArsenalLocate.active(s), "Origin biome completes within the tick budget");
            p.m_146870_(); h.m_177412_(); });
    }

    @GameTest(m_177046_ = "empty", m_177043_ = "locate", m_177042_ = 160) public static void structureLocateKeepsServerTicksAndCanBeCanceled(GameTestHelper h) throws Exception {
        FakePlayer p = ExpeditionGameTests.player(h); var s = source(h, p, true); long before = System.nanoTime();
        int result = h.m_177100_().m_7654_().m_129892_().m_82094_()
                .execute("locate structure vampirearsenal:dracula_castle", s);
        h.m_246336_(result == 1 && ArsenalLocate.active(s), "Structure locate queues search");
        h.m_246336_(System.nanoTime() - before < 2_000_000_000L, "Command never waits for structure generation");
        // The value is stored before the wait so that the callback can prove at least five ticks
        // have passed while the search was running.
        long ticks = h.m_177100_().m_46467_();
        h.m_177306_(5, () -> {
            h.m_246336_(h.m_177100_().m_46467_() >= ticks + 5, "Server ticks continue while chunk search runs");
            // 15_000_000_000 nanoseconds is fifteen seconds, a wider bound measured from before
            // the command, across the whole wait.
            h.m_246336_(System.nanoTime() - before < 15_000_000_000L, "Background query does not block server for long generation");
            // execute throws a checked exception, which the Runnable cannot pass on, so it is
            // wrapped in a RuntimeException.
            try { h.m_177100_().m_7654_().m_129892_().m_82094_().execute("locate cancel", s); }
            catch (Exception ex) { throw new RuntimeException(ex); }
            h.m_246336_(!ArsenalLocate.active(s), "Cancel clears active request");
            p.m_146870_(); h.m_177412_(); });
    }

    @GameTest(m_177046_ = "empty", m_177043_ = "locate", m_177042_ = 160) public static void repeatedLocateCannotSpamOrReplacePendingWork(GameTestHelper h) {
        FakePlayer p = ExpeditionGameTests.player(h); var s = source(h, p, true);
        h.m_246336_(ArsenalLocate.start(s, "structure", "vampirearsenal:dracula_castle") == 1, "First request accepted");
        // A second start returns 0 and the first search must stay active, so a repeat neither
        // replaces nor adds work.
        h.m_246336_(ArsenalLocate.start(s, "structure", "vampirearsenal:dracula_castle") == 0 && ArsenalLocate.active(s),
                "Immediate repeat preserves existing search");
        ArsenalLocate.cancel(s);
        // Right after cancel, start still returns 0, so cancelling does not reset the delay
        // between requests.
        h.m_246336_(ArsenalLocate.start(s, "structure", "vampirearsenal:dracula_castle") == 0, "Cancel cannot bypass request delay");
        // After 41 ticks the same start must return 1 again; the new search is cancelled at once
        // so no work is left after the test.
        h.m_177306_(41, () -> { h.m_246336_(ArsenalLocate.start(s, "structure", "vampirearsenal:dracula_castle") == 1,
                "Search can restart after delay"); ArsenalLocate.cancel(s); p.m_146870_(); h.m_177412_(); });
    }

    @GameTest(m_177046_ = "empty") public static void hunterTradeRolesChooseDistinctSkinPaths(GameTestHelper h) {
        HashSet<String> paths = new HashSet<>();
        for (Map.Entry<String, RegistryObject<EntityType<DeepTrader>>> entry : OrderContent.TRADERS.entrySet()) {
            DeepTrader t = entry.getValue().get().m_20615_(h.m_177100_()); String path = OrderContent.traderSkin(t);
            // Each key's skin must equal that key, and adding it to the set must succeed, so no
            // two trader entries share a path.
            h.m_246336_(path.equals(entry.getKey()) && paths.add(path), "Each trade entity selects its own profession skin");
            t.m_146870_();
        }
        // HUNTER_TRADER is not part of the TRADERS map and must fall back to the hunter skin.
        DeepTrader fallback = Expedition.HUNTER_TRADER.get().m_20615_(h.m_177100_());
        h.m_246336_(OrderContent.traderSkin(fallback).equals("hunter"), "Generic trader retains approved hunter appearance");
        fallback.m_146870_(); h.m_177412_();
    }

    @GameTest(m_177046_ = "empty", m_177043_ = "locate", m_177042_ = 100) public static void executeInDimensionUsesTheRedirectedLocateWorld(GameTestHelper h) throws Exception {
        FakePlayer p = ExpeditionGameTests.player(h); var s = source(h, p, false);
        int result = h.m_177100_().m_7654_().m_129892_().m_82094_().execute(
                "execute in vampiredagger:eternal_night run locate structure vampirearsenal:dracula_castle", s);
        // The source starts in the helper level, so an active search proves that the level chosen
        // by execute in was used, not the player's.
        h.m_246336_(result == 1 && ArsenalLocate.active(s), "Execute-in redirect starts search in the night world, not owner's physical dimension");
        ArsenalLocate.cancel(s); h.m_246336_(!ArsenalLocate.active(s), "Owner can cancel redirected search from the original dimension");
        p.m_146870_(); h.m_177412_();
    }
}
