/*
 * Game tests, run in the "empty" template, that check the mod's blood drain, return scroll and
 * castle compass by calling them directly with no real client. Each test makes a FakePlayer
 * through ExpeditionGameTests.player. It then posts or passes LivingDamageEvents or calls item
 * methods, and checks values with AmuletGameTests.near or the helper's assertion. The waystone
 * helper writes the blocks and the player's Vampirism data that both scroll tests depend on. The
 * compass tests give locateCastle a future they control, so they decide when and whether the
 * search finishes, then inspect the stack after a delay.
 */
package com.melnetia.vampiredagger;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.ServerScoreboard;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

/**
 * PrefixGameTestTemplate(false) lets every test name the plain "empty" template, without a
 * class-name prefix in front of it.
 */
@GameTestHolder("vampiredagger")
@PrefixGameTestTemplate(false)
public class PolishGameTests {
    @GameTest(m_177046_ = "empty")
    public static void daggerCannotDrainArmorStandsOrAllies(GameTestHelper h) {
        FakePlayer p = ExpeditionGameTests.player(h);
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(VampireDaggerMod.VAMPIRE_DAGGER.get()));
        // Health starts at 10, so any heal shows up as a difference from that baseline in each
        // check below.
        p.m_21153_(10f);
        ArmorStand stand = new ArmorStand(EntityType.f_20529_, h.m_177100_());
        // Posting on the Forge bus runs whatever LivingDamageEvent handlers the mod registers, as
        // in play; the damage source is built from p, so p is the attacker.
        MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.living.LivingDamageEvent(stand, p.m_269291_().m_269075_(p), 10f));
        AmuletGameTests.near(h, p.m_21223_(), 10, "Armor stands never provide dagger healing");
        FakePlayer ally = ExpeditionGameTests.player(h);
        // The team name is "p" plus the first ten characters of the player's UUID, giving an
        // 11-character name that differs between test players.
        ServerScoreboard board = h.m_177100_().m_6188_(); PlayerTeam team = board.m_83492_("p" + p.m_20148_().toString().substring(0, 10));
        board.m_6546_(p.m_6302_(), team); board.m_6546_(ally.m_6302_(), team);
        MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.living.LivingDamageEvent(ally, p.m_269291_().m_269075_(p), 10f));
        AmuletGameTests.near(h, p.m_21223_(), 10, "Allied players never provide dagger healing");
        board.m_83475_(team); Cow cow = EntityType.f_20557_.m_20615_(h.m_177100_());
        MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.living.LivingDamageEvent(cow, p.m_269291_().m_269075_(p), 2f));
        // Expected 10.6 is the starting 10 plus thirty percent of the 2 damage dealt to the cow.
        AmuletGameTests.near(h, p.m_21223_(), 10.6, "Valid dagger melee still drains thirty percent");
        p.m_146870_(); ally.m_146870_(); stand.m_146870_(); cow.m_146870_(); h.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void passiveDrainRejectsInvalidAndVictimSideAllies(GameTestHelper h) {
        // From here Vampirism.steal is called directly instead of through the event bus, so only
        // that handler is exercised, after VampireSkills.action(p, -1) has set up the player.
        FakePlayer p = ExpeditionGameTests.player(h); VampireSkills.action(p, -1); p.m_21153_(10f);
        ArmorStand stand = new ArmorStand(EntityType.f_20529_, h.m_177100_());
        Vampirism.steal(new net.minecraftforge.event.entity.living.LivingDamageEvent(stand, p.m_269291_().m_269075_(p), 10f));
        AmuletGameTests.near(h, p.m_21223_(), 10, "No passive drain from stands");
        // Victim considers the player an ally, but not the other way round
        Cow ally = new Cow(EntityType.f_20557_, h.m_177100_()) {
            // Only the cow overrides the ally check, so the player side still reports no alliance;
            // the next assertion confirms this asymmetry before the drain is tried.
            public boolean m_7307_(net.minecraft.world.entity.Entity other) { return other == p || super.m_7307_(other); }
        };
        h.m_246336_(!p.m_7307_(ally) && ally.m_7307_(p), "Test victim has asymmetric allegiance");
        Vampirism.steal(new net.minecraftforge.event.entity.living.LivingDamageEvent(ally, p.m_269291_().m_269075_(p), 10f));
        AmuletGameTests.near(h, p.m_21223_(), 10, "Victim-side allegiance blocks blood drain");
        Cow cow = EntityType.f_20557_.m_20615_(h.m_177100_());
        // NaN, infinity, negative and zero amounts each go through steal, and health must still
        // read 10, so none may heal or leave health as NaN.
        for (float amount : new float[]{Float.NaN, Float.POSITIVE_INFINITY, -1f, 0f})
            Vampirism.steal(new net.minecraftforge.event.entity.living.LivingDamageEvent(cow, p.m_269291_().m_269075_(p), amount));
        AmuletGameTests.near(h, p.m_21223_(), 10, "Malformed damage cannot heal or corrupt health");
        // Because steal is called directly, a canceled event still reaches it, so this passes only
        // if steal itself honours the cancel flag.
        var canceled = new net.minecraftforge.event.entity.living.LivingDamageEvent(cow, p.m_269291_().m_269075_(p), 10f);
        canceled.setCanceled(true); Vampirism.steal(canceled);
        AmuletGameTests.near(h, p.m_21223_(), 10, "Canceled damage cannot heal");
        // The cow has 2 health but takes 100 damage; health must go from 10 to 11, a fixed 1, not
        // a share of 100 or of the 2 actually lost.
        cow.m_21153_(2f); Vampirism.steal(new net.minecraftforge.event.entity.living.LivingDamageEvent(cow, p.m_269291_().m_269075_(p), 100f));
        AmuletGameTests.near(h, p.m_21223_(), 11, "Passive healing is a fixed half-heart, even on overkill");
        p.m_146870_(); cow.m_146870_(); ally.m_146870_(); stand.m_146870_(); h.m_177412_();
    }

    // Places a restored waystone ringed by magma, with a stone floor to the north only when safe
    static BlockPos waystone(GameTestHelper h, ServerPlayer p, boolean safe) {
        BlockPos pos = h.m_177449_(new BlockPos(2, 3, 2)); ServerLevel l = h.m_177100_();
        l.m_7731_(pos, Expedition.b("restored_waystone").m_49966_(), 3);
        // Around each of the four horizontal neighbours, the block below becomes the floor
        // (Blocks.f_50069_ to the north only when safe, Blocks.f_50450_ otherwise) and the
        // neighbour and the block above it become Blocks.f_50016_, so the layouts differ only in
        // floor.
        for (Direction dir : Direction.Plane.HORIZONTAL) { BlockPos q = pos.m_121945_(dir); l.m_7731_(q.m_7495_(), (safe && dir == Direction.NORTH ? Blocks.f_50069_ : Blocks.f_50450_).m_49966_(), 3); l.m_7731_(q, Blocks.f_50016_.m_49966_(), 3); l.m_7731_(q.m_7494_(), Blocks.f_50016_.m_49966_(), 3); }
        // The waystone is stored as a packed long together with the level's dimension id in the
        // player's Vampirism data; the scroll tests rely on this record.
        net.minecraft.nbt.CompoundTag data = Vampirism.data(p); data.m_128356_("waystone", pos.m_121878_()); data.m_128359_("way_dimension", l.m_46472_().m_135782_().toString()); return pos;
    }

    @GameTest(m_177046_ = "empty")
    public static void returnScrollClearsFallAndVelocityOnSafeArrival(GameTestHelper h) {
        // Fall distance 80 and velocity (2, -4, 1) are set first, so the assertions can show that
        // the scroll reset both.
        FakePlayer p = ExpeditionGameTests.player(h); BlockPos pos = waystone(h, p, true); ItemStack stack = new ItemStack(Expedition.get("return_scroll")); p.m_21008_(InteractionHand.MAIN_HAND, stack); p.f_19789_ = 80f; p.m_20334_(2, -4, 1);
        InteractionResultHolder<ItemStack> result = ((com.melnetia.vampiredagger.DiscoveryItem) stack.m_41720_()).m_7203_(h.m_177100_(), p, InteractionHand.MAIN_HAND);
        // The destination is checked through returnPoint rather than the player's position,
        // because FakePlayer teleports do nothing; only the north neighbour has a non-magma floor,
        // so it must be chosen.
        h.m_246336_(result.m_19089_().m_19077_(), "Scroll succeeds"); h.m_246336_(pos.m_122012_().equals(com.melnetia.vampiredagger.DiscoveryItem.returnPoint(h.m_177100_(), pos)), "Only safe north destination chosen (FakePlayer network teleports are no-ops)"); AmuletGameTests.near(h, p.f_19789_, 0, "Old falling distance cleared"); h.m_246336_(p.m_20184_().m_82556_() == 0 && stack.m_41619_(), "Momentum cleared and scroll consumed once"); p.m_146870_(); h.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void returnScrollRejectsHazardsWithoutConsumption(GameTestHelper h) {
        // With safe false every floor is Blocks.f_50450_, so no arrival is acceptable; the start
        // position is kept to prove the player did not move.
        FakePlayer p = ExpeditionGameTests.player(h); waystone(h, p, false); ItemStack stack = new ItemStack(Expedition.get("return_scroll")); p.m_21008_(InteractionHand.MAIN_HAND, stack); Vec3 before = p.m_20182_();
        InteractionResultHolder<ItemStack> result = ((com.melnetia.vampiredagger.DiscoveryItem) stack.m_41720_()).m_7203_(h.m_177100_(), p, InteractionHand.MAIN_HAND);
        h.m_246336_(result.m_19089_() == InteractionResult.FAIL && stack.m_41613_() == 1 && p.m_20182_().equals(before), "All magma arrivals fail without teleport or consumption"); p.m_146870_(); h.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void compassSearchReturnsImmediatelyAndCompletesLater(GameTestHelper h) {
        // A stale Castle value of 1 is written first, so the test can see that starting a search
        // removes it.
        FakePlayer p = ExpeditionGameTests.player(h); ItemStack stack = new ItemStack(Expedition.get("castle_compass")); p.m_21008_(InteractionHand.MAIN_HAND, stack); stack.m_41784_().m_128356_("Castle", 1);
        // locateCastle takes a supplier of the search future, so the test can leave it unfinished
        // and complete it by hand.
        CompletableFuture<BlockPos> future = new CompletableFuture<>(); com.melnetia.vampiredagger.DiscoveryItem.locateCastle(p, stack, () -> future);
        h.m_246336_(!future.isDone() && !stack.m_41783_().m_128441_("Castle"), "Pending search returns immediately and clears stale destination");
        // The check is deferred by 2, giving the completion handling time to write the packed
        // position into the stack the player still holds.
        BlockPos found = new BlockPos(400, 80, 700); future.complete(found); h.m_177306_(2, () -> { h.m_246336_(stack.m_41783_().m_128454_("Castle") == found.m_121878_(), "Async result updates compass owned by player"); p.m_146870_(); h.m_177412_(); });
    }

    @GameTest(m_177046_ = "empty")
    public static void abandonedAndFailedCompassSearchesAreSafe(GameTestHelper h) {
        FakePlayer p = ExpeditionGameTests.player(h); ItemStack stack = new ItemStack(Expedition.get("castle_compass")); p.m_21008_(InteractionHand.MAIN_HAND, stack); CompletableFuture<BlockPos> future = new CompletableFuture<>();
        // The compass leaves the main hand before the future completes, so the result must not
        // land on a stack the player no longer holds.
        com.melnetia.vampiredagger.DiscoveryItem.locateCastle(p, stack, () -> future); p.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_); future.complete(new BlockPos(1, 80, 2));
        ItemStack failed = new ItemStack(Expedition.get("castle_compass")); p.m_21008_(InteractionHand.MAIN_HAND, failed);
        // An already-failed future covers the error path; it too must leave no Castle tag.
        com.melnetia.vampiredagger.DiscoveryItem.locateCastle(p, failed, () -> CompletableFuture.failedFuture(new IllegalStateException("test search failure")));
        h.m_177306_(2, () -> { h.m_246336_(!stack.m_41783_().m_128441_("Castle") && !failed.m_41783_().m_128441_("Castle"), "Abandoned and failed searches leave no bogus destination"); p.m_146870_(); h.m_177412_(); });
    }
}
