/*
 * Game tests that drive trader map requests, bat form, player cloning and compass lookups with
 * hand-made futures, fake players and forced mode changes, then check the stored state each time.
 * Trader state is read back by writing it into a fresh tag through state(), so each check sees the
 * state right after the step before it. Each test makes its own entities, calls m_146870_ on each
 * one it created, and only then calls h.m_177412_(). Tests that finish a future off the server
 * thread, or after the owner has gone, do their final checks in a callback passed to h.m_177306_
 * instead of at once.
 */
package com.melnetia.vampiredagger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("vampiredagger")
@PrefixGameTestTemplate(false)
public class LifecycleGameTests {
    /**
     * A new tag is filled on every call instead of cached, so the repeated state(t) calls within
     * one test each see the latest MapPending and MapSearchAt.
     */
    static CompoundTag state(DeepTrader trader) { CompoundTag n = new CompoundTag(); trader.m_7380_(n); return n; }
    /**
     * Every cartographer test starts from profession 3; the stale-search test depends on being
     * able to leave this value and come back to it.
     */
    static DeepTrader trader(GameTestHelper h) { DeepTrader t = Expedition.TRADER.get().m_20615_(h.m_177100_()); t.profession(3); return t; }

    @GameTest(m_177046_ = "empty") public static void cartographerThrownSearchCanRecover(GameTestHelper h) {
        DeepTrader t = trader(h); FakePlayer p = ExpeditionGameTests.player(h);
        // The supplier throws before any future exists, so the request has to recover from a
        // failure during the call itself, not from a failed future.
        t.requestMap(p, () -> { throw new IllegalStateException("test registry failure"); });
        // With a thrown search, MapSearchAt must equal m_46467_() plus 200; if the current value
        // were 1000, the expected value would be 1200.
        var n = state(t); h.m_246336_(!n.m_128471_("MapPending") && n.m_128454_("MapSearchAt") == h.m_177100_().m_46467_() + 200L,
                "Thrown searches clear pending with short retry delay");
        CompletableFuture<BlockPos> next = new CompletableFuture<>();
        // A second request right after the failure must become pending again; a leftover pending
        // flag or a long delay would block it here.
        t.requestMap(p, () -> next); h.m_246336_(state(t).m_128471_("MapPending"), "Later request is not permanently blocked");
        next.complete(null); h.m_246336_(!state(t).m_128471_("MapPending"), "Later request can complete");
        t.m_146870_(); p.m_146870_(); h.m_177412_();
    }

    @GameTest(m_177046_ = "empty") public static void cartographerFailedAndCanceledFuturesClearPending(GameTestHelper h) {
        DeepTrader t = trader(h); FakePlayer p = ExpeditionGameTests.player(h);
        CompletableFuture<BlockPos> failed = new CompletableFuture<>();
        // The future fails only after requestMap has already attached to it, so the failure path
        // runs through completion, not through the supplier.
        t.requestMap(p, () -> failed); failed.completeExceptionally(new IllegalStateException("test search failure"));
        h.m_246336_(!state(t).m_128471_("MapPending"), "Exceptional completion clears pending");
        CompletableFuture<BlockPos> canceled = new CompletableFuture<>();
        // Cancelling with false must behave like a thrown search: MapPending is cleared and the
        // short retry of 200 applies, not the longer empty-result delay.
        t.requestMap(p, () -> canceled); canceled.cancel(false);
        h.m_246336_(!state(t).m_128471_("MapPending") && state(t).m_128454_("MapSearchAt") == h.m_177100_().m_46467_() + 200L,
                "Cancellation clears pending with short retry");
        t.m_146870_(); p.m_146870_(); h.m_177412_();
    }

    @GameTest(m_177046_ = "empty") public static void oldProfessionSearchCannotClearNewRequest(GameTestHelper h) {
        DeepTrader t = trader(h); FakePlayer p = ExpeditionGameTests.player(h);
        CompletableFuture<BlockPos> old = new CompletableFuture<>();
        // Changing to profession 0 while the old future is still open must clear MapPending at
        // once, without waiting for that future.
        t.requestMap(p, () -> old); t.profession(0); h.m_246336_(!state(t).m_128471_("MapPending"), "Changing job invalidates pending search");
        t.profession(3); CompletableFuture<BlockPos> current = new CompletableFuture<>();
        // The old future is completed only after a new request is pending, so any callback tied to
        // it arrives late.
        t.requestMap(p, () -> current); old.complete(null);
        // MapSearchAt must still be 0, which shows that the stale completion neither cleared the
        // new request nor set a retry time.
        h.m_246336_(state(t).m_128471_("MapPending") && state(t).m_128454_("MapSearchAt") == 0L, "Stale callback cannot alter current request or delay");
        // An int array is used so the lambda can increase a counter; the supplier must never run
        // while the current request is still pending.
        int[] duplicates = {0}; t.requestMap(p, () -> { duplicates[0]++; return new CompletableFuture<>(); });
        h.m_246336_(duplicates[0] == 0, "Stale completion does not permit duplicate work");
        // An empty result from the current search sets MapSearchAt to m_46467_() plus 24000, far
        // longer than the 200 used after a failure.
        current.complete(null); h.m_246336_(!state(t).m_128471_("MapPending") && state(t).m_128454_("MapSearchAt") == h.m_177100_().m_46467_() + 24000L,
                "Current empty result retains normal daily backoff");
        t.m_146870_(); p.m_146870_(); h.m_177412_();
    }

    @GameTest(m_177046_ = "empty") public static void backgroundMapCompletionMutatesOnlyOnServer(GameTestHelper h) {
        DeepTrader t = trader(h); FakePlayer p = ExpeditionGameTests.player(h);
        CompletableFuture<BlockPos> pending = new CompletableFuture<>();
        // join() waits until the future has been completed on another thread, so the check that
        // MapPending is still true runs after that off-thread completion.
        t.requestMap(p, () -> pending); CompletableFuture.runAsync(() -> pending.complete(null)).join();
        h.m_246336_(state(t).m_128471_("MapPending"), "Background callback queues work instead of touching entity state");
        // The callback scheduled with m_177306_ and 2L is where the queued result is expected to
        // have been applied on the server thread.
        h.m_177306_(2L, () -> { h.m_246336_(!state(t).m_128471_("MapPending"), "Queued result completes on server"); t.m_146870_(); p.m_146870_(); h.m_177412_(); });
    }

    @GameTest(m_177046_ = "empty") public static void creativeBatCannotKeepFlightAfterSurvivalSwitch(GameTestHelper h) {
        FakePlayer p = ExpeditionGameTests.player(h); p.m_143403_(GameType.CREATIVE); Vampirism.infect(p);
        h.m_246336_(BatForm.start(p, 1), "Creative bat starts");
        // The tick event is built and sent by hand in phase END, so the mode change is noticed in
        // this same step.
        p.m_143403_(GameType.SURVIVAL); BatForm.tick(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p));
        h.m_246336_(!BatForm.active(p) && !p.m_150110_().f_35936_ && !p.m_150110_().f_35935_, "Mode change ends form without retaining creative flight");
        h.m_246336_(!Vampirism.data(p).m_128441_("batOldGameMode"), "Old mode marker cleared"); p.m_146870_(); h.m_177412_();
    }

    /**
     * Flight flags set before the bat form started must be restored after stop when the game mode
     * has not changed.
     */
    @GameTest(m_177046_ = "empty") public static void batRestoresExistingFlightWhenModeUnchanged(GameTestHelper h) {
        FakePlayer p = ExpeditionGameTests.player(h); p.m_150110_().f_35936_ = true; p.m_150110_().f_35935_ = true;
        Vampirism.infect(p); h.m_246336_(BatForm.start(p, 1), "Bat starts with preexisting flight permission"); BatForm.stop(p);
        h.m_246336_(p.m_150110_().f_35936_ && p.m_150110_().f_35935_, "Same-mode external flight permission restored");
        // The flight flags set at the start are cleared again before the fake player is removed.
        p.m_150110_().f_35936_ = false; p.m_150110_().f_35935_ = false; p.m_146870_(); h.m_177412_();
    }

    /**
     * A single loop covers both modes with a new player each time; only spectator also has to keep
     * its flying flag.
     */
    @GameTest(m_177046_ = "empty") public static void batRespectsNewCreativeAndSpectatorModes(GameTestHelper h) {
        for (GameType mode : new GameType[]{GameType.CREATIVE, GameType.SPECTATOR}) {
            FakePlayer p = ExpeditionGameTests.player(h); Vampirism.infect(p); h.m_246336_(BatForm.start(p, 1), "Survival bat starts");
            p.m_143403_(mode); BatForm.tick(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p));
            h.m_246336_(!BatForm.active(p) && p.m_150110_().f_35936_, "New game mode flight remains available: " + mode);
            if (mode == GameType.SPECTATOR) h.m_246336_(p.m_150110_().f_35935_, "Spectator stays flying");
            p.m_146870_();
        }
        h.m_177412_();
    }

    @GameTest(m_177046_ = "empty") public static void legacyBatAndDeathCloneCannotLeakFlightState(GameTestHelper h) {
        // Only the older keys batForm, batOldMayFly and batOldFlying are written, without
        // batOldGameMode, so stop gets a saved state in the old format.
        FakePlayer p = ExpeditionGameTests.player(h); var d = Vampirism.data(p); d.m_128379_("batForm", true); d.m_128379_("batOldMayFly", true); d.m_128379_("batOldFlying", true);
        p.m_150110_().f_35936_ = true; p.m_150110_().f_35935_ = true; BatForm.stop(p);
        h.m_246336_(!p.m_150110_().f_35936_ && !p.m_150110_().f_35935_, "Legacy bat snapshot cannot grant survival flight");
        Vampirism.infect(p); h.m_246336_(BatForm.start(p, 1), "New-format form starts");
        // In the Forge clone event, copy is the new player, p is the old one, and true marks the
        // clone as caused by death.
        FakePlayer copy = ExpeditionGameTests.player(h); Vampirism.clone(new PlayerEvent.Clone(copy, p, true));
        h.m_246336_(!BatForm.active(copy) && !Vampirism.data(copy).m_128441_("batOldGameMode") && !copy.m_150110_().f_35936_, "Death clone retains no bat state or temporary flight");
        p.m_146870_(); copy.m_146870_(); h.m_177412_();
    }

    /**
     * Three owners are made obsolete in three ways before their results arrive, and no compass
     * stack may then record a Castle.
     */
    @GameTest(m_177046_ = "empty") public static void compassResultsIgnoreDeadRemovedAndTransferredOwners(GameTestHelper h) {
        var night = h.m_177100_().m_7654_().m_129880_(NightTravel.NIGHT);
        List<ServerPlayer> players = new ArrayList<>(); List<ItemStack> stacks = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            FakePlayer p = ExpeditionGameTests.player(h); players.add(p);
            ItemStack stack = new ItemStack(Expedition.get("castle_compass")); stacks.add(stack);
            p.m_21008_(InteractionHand.MAIN_HAND, stack);
            CompletableFuture<BlockPos> result = new CompletableFuture<>();
            DiscoveryItem.locateCastle(p, stack, () -> result);
            // Index 0 calls m_21153_(0), index 1 calls m_146870_, and index 2 is moved into the
            // night level; the first check confirms that move happened.
            if (i == 0) p.m_21153_(0);
            else if (i == 1) p.m_146870_();
            else { p.m_8999_(night, .5, 100, .5, 0, 0); h.m_246336_(p.m_284548_() == night, "Test owner moved to another dimension"); }
            // The same position is delivered only after the owner has been made obsolete, so each
            // completion meets an invalid owner.
            result.complete(new BlockPos(500, 80, 600));
        }
        // Stacks are checked two ticks later, which leaves time for any result that is queued to
        // be applied before the check.
        h.m_177306_(2L, () -> {
            for (ItemStack stack : stacks) h.m_246336_(!stack.m_41783_().m_128441_("Castle"), "Obsolete owner cannot receive a compass result");
            for (ServerPlayer p : players) p.m_146870_(); h.m_177412_();
        });
    }
}
