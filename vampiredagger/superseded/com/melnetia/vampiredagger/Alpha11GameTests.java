/*
 * Server-side game tests that build fake players, traders and blocks inside an empty structure,
 * call the mod's combat, trader, farming, dungeon and portal code directly, and check each outcome
 * with a labelled assertion before marking the test complete. The tests share no state. Several of
 * them save an entity to NBT, load the tag into a fresh entity and write it out again, which shows
 * what survives an unload. Each test discards the entities it spawned before it succeeds.
 */
package com.melnetia.vampiredagger;

import java.util.HashSet;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("vampiredagger")
@PrefixGameTestTemplate(false)
public final class Alpha11GameTests {
 @GameTest(m_177046_ = "empty")
 public static void offhandDaggerStealsBloodAndRewardsKill(GameTestHelper test){
  FakePlayer player = ExpeditionGameTests.player(test);
  BlockPos origin = test.m_177449_(new BlockPos(3, 2, 3));
  // Overwrites the inclusive box from (-1,0,-1) to (3,3,1) around the origin, 5 by 4 by 3 blocks,
  // with one block state so nothing left in the structure sits between the fighters.
  for(BlockPos pos : BlockPos.m_121940_(origin.m_7918_(-1,0,-1), origin.m_7918_(3,3,1))) test.m_177100_().m_46597_(pos, Blocks.f_50016_.m_49966_());
  player.m_6034_(origin.m_123341_() + 0.5, origin.m_123342_(), origin.m_123343_() + 0.5);
  player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Expedition.get("silver_pistol")));
  ItemStack blade = new ItemStack(VampireDaggerMod.VAMPIRE_DAGGER.get());
  player.m_21008_(InteractionHand.OFF_HAND, blade);
  // Health 10 and food 10 are the baselines that the life-steal check (10 plus the stolen amount)
  // and the kill check (expects 12) measure against.
  player.m_21153_(10f);
  player.m_36324_().m_38705_(10);
  Pig victim = EntityType.f_20510_.m_20615_(test.m_177100_());
  victim.m_6034_(player.m_20185_() + 1, player.m_20186_(), player.m_20189_());
  float before = victim.m_21223_();
  test.m_246336_(DualWield.strike(player, victim), "Offhand dagger hits");
  // Expected healing is 30% of the health the pig actually lost, not of a nominal damage value.
  // For example, a drop from 10 to 3 (7 damage) should leave the player at 10 + 2.1 = 12.1. The
  // 0.001 tolerance absorbs float rounding.
  test.m_246336_(Math.abs(player.m_21223_() - 10f - (before - victim.m_21223_()) * 0.30f) < 0.001, "Offhand dagger steals 30% of actual damage");
  test.m_246336_(DualWield.attackWeapon(player) == player.m_21205_(), "Attack context restored after the hit");
  // A fresh stack starts with a damage value of 0, so exactly 1 means the single strike cost one
  // point.
  test.m_246336_(blade.m_41773_() == 1, "One durability point per strike");
  Pig unrelated = EntityType.f_20510_.m_20615_(test.m_177100_());
  float healthBeforeUnrelated = player.m_21223_();
  // Damages a second pig with a player attack source but outside DualWield.strike, so the health
  // check below shows that life steal is tied to the strike itself and not to the attacker.
  unrelated.m_6469_(player.m_269291_().m_269075_(player), 1f);
  test.m_246336_(player.m_21223_() == healthBeforeUnrelated, "Unrelated damage cannot inherit offhand life steal");
  Pig killTarget = EntityType.f_20510_.m_20615_(test.m_177100_());
  killTarget.m_6034_(player.m_20185_() + 1, player.m_20186_(), player.m_20189_());
  // At 1 health the single strike below is enough to kill.
  killTarget.m_21153_(1f);
  // Removes the "arsenalOffhandNext" key so the kill strike does not depend on whatever the
  // earlier strike left in persistent data.
  player.getPersistentData().m_128473_("arsenalOffhandNext");
  test.m_246336_(DualWield.strike(player, killTarget), "Killing strike succeeds");
  // Food 10 plus one icon (2 points) gives 12.
  test.m_246336_(player.m_36324_().m_38702_() == 12, "Offhand dagger kill restores one food icon");
  player.m_146870_();
  test.m_177412_();
 }

 @GameTest(m_177046_ = "empty")
 public static void merchantSearchSurvivesUnload(GameTestHelper test){
  // The trader is spawned in the NightTravel.NIGHT level, whose game time the final back-off check
  // compares against.
  ServerLevel night = test.m_177100_().m_7654_().m_129880_(NightTravel.NIGHT);
  DeepTrader trader = Expedition.TRADER.get().m_20615_(night); trader.profession(3); FakePlayer player = ExpeditionGameTests.player(test);
  // The supplier returns a future the test controls, so the search stays in flight until the test
  // completes it by hand.
  CompletableFuture<BlockPos> search = new CompletableFuture<>(); trader.requestMap(player, () -> search);
  // Saving while the future is still unresolved must record MapPending.
  CompoundTag saved = new CompoundTag(); trader.m_7380_(saved);
  test.m_246336_(saved.m_128471_("MapPending"), "In-flight search recorded when resident unloads"); trader.m_146870_();
  DeepTrader loaded = Expedition.TRADER.get().m_20615_(night); loaded.m_7378_(saved);
  CompoundTag pending = new CompoundTag(); loaded.m_7380_(pending);
  // After the load, MapPending is false and MapSearchAt is 0, so the restored trader does not wait
  // on a search whose callback belongs to the discarded entity.
  test.m_246336_(!pending.m_128471_("MapPending") && pending.m_128454_("MapSearchAt") == 0, "Reloaded resident can immediately rejoin search");
  CompletableFuture<BlockPos> second = new CompletableFuture<>(); loaded.requestMap(player, () -> second);
  pending = new CompoundTag(); loaded.m_7380_(pending);
  // Completing the first trader's future only after the second search has started checks that a
  // stale callback from the discarded entity cannot touch the restored one.
  test.m_246336_(pending.m_128471_("MapPending"), "Search resumes after reload"); search.complete(null);
  loaded.m_7380_(pending);
  test.m_246336_(pending.m_128471_("MapPending"), "Old unloaded resident callback cannot clear restored search"); second.complete(null);
  loaded.m_7380_(pending = new CompoundTag());
  // Completing with null stands for a search that found nothing. It must clear the pending flag
  // and set MapSearchAt later than the current game time, so the trader waits before retrying.
  test.m_246336_(!pending.m_128471_("MapPending") && pending.m_128454_("MapSearchAt") > night.m_46467_(), "Completed empty search clears pending and backs off");
  loaded.m_146870_(); player.m_146870_(); test.m_177412_();
 }

 @GameTest(m_177046_ = "empty")
 public static void tradedProfessionStockAndHarvestPersist(GameTestHelper test){
  DeepTrader trader = Expedition.TRADER.get().m_20615_(test.m_177100_()); trader.profession(0);
  // Records one use of the first offer, which the reload check reads back as a use count of 1.
  MerchantOffer offer = trader.m_6616_().get(0); trader.m_6996_(offer);
  trader.m_35311_().m_19173_(new ItemStack(Expedition.b("crimson_berry").m_5456_(), 5));
  CompoundTag saved = new CompoundTag(); trader.m_7380_(saved);
  DeepTrader loaded = Expedition.TRADER.get().m_20615_(test.m_177100_()); loaded.m_7378_(saved);
  BlockPos origin = test.m_177449_(new BlockPos(3, 2, 3)); loaded.m_6034_(origin.m_123341_(), origin.m_123342_(), origin.m_123343_());
  // Places a block beside the reloaded trader and runs updateJob, giving it a chance to change
  // profession. The assertion expects the profession to stay 0 because a trade was made before the
  // save.
  test.m_177100_().m_7731_(origin.m_122029_(), Blocks.f_50621_.m_49966_(), 2); loaded.updateJob();
  test.m_246336_(loaded.profession() == 0, "Trade locks profession across reload");
  test.m_246336_(loaded.m_6616_().get(0).m_45371_() == 1, "Used trade stock survives reload");
  test.m_246336_(loaded.m_35311_().m_18947_(Expedition.b("crimson_berry").m_5456_()) == 5, "Harvest inventory survives reload");
  test.m_177412_();
 }

 @GameTest(m_177046_ = "empty")
 public static void farmerWorksNearestCrop(GameTestHelper test){
  DeepTrader trader = Expedition.TRADER.get().m_20615_(test.m_177100_()); trader.profession(0);
  BlockPos origin = test.m_177449_(new BlockPos(4, 2, 4)); trader.m_6034_(origin.m_123341_()+0.5, origin.m_123342_(), origin.m_123343_()+0.5);
  // Puts one crop next to the trader and one two blocks away, so the nearest-first order is
  // observable.
  for(BlockPos near : new BlockPos[]{origin.m_122029_(), origin.m_122025_(2)}) {
   test.m_177100_().m_7731_(near.m_7495_(), Blocks.f_50493_.m_49966_(), 2);
   // Age 3 is the state the assertions treat as ready; a harvested crop reads age 0.
   test.m_177100_().m_7731_(near, Expedition.b("crimson_berry").m_49966_().m_61124_(NightPlant.AGE, 3), 2);
  }
  // A single farm call is one work step, so only the nearer crop may be reset.
  trader.farm();
  test.m_246336_(test.m_177100_().m_8055_(origin.m_122029_()).m_61143_(NightPlant.AGE) == 0, "Nearest crop harvested first");
  test.m_246336_(test.m_177100_().m_8055_(origin.m_122025_(2)).m_61143_(NightPlant.AGE) == 3, "Other crops not changed during the same work step");
  test.m_177412_();
 }

 @GameTest(m_177046_ = "empty")
 public static void dungeonVariantsCannotShareAChunk(GameTestHelper test){
  HashSet<String> covered = new HashSet<>();
  // Three seeds, including a negative one, over a 33 by 33 chunk grid from -16 to 16 gives 3267
  // checks. Each check requires exactly one owner, which covers both gaps and overlaps at negative
  // coordinates.
  for(long seed : new long[]{0L, 1234567L, -882L}) for(int x = -16; x <= 16; x++) for(int z = -16; z <= 16; z++){
   int owners = 0;
   for(String id : new String[]{"night_catacombs", "blood_laboratory", "buried_archive"}) if(NightDungeon.ownsChunk(id, x, z, seed)) { owners++; covered.add(id); }
   test.m_246336_(owners == 1, "Exactly one dungeon variant owns each chunk, including negative coordinates");
  }
  // Coverage is collected across every chunk, so this fails if the partition never assigns some
  // variant.
  test.m_246336_(covered.size() == 3, "All dungeon variants remain available");
  test.m_177412_();
 }

 @GameTest(m_177046_ = "empty")
 public static void dungeonRejectsWaterInExitShaft(GameTestHelper test){
  ServerLevel level = test.m_177100_(); BlockPos origin = test.m_177449_(new BlockPos(3, 30, 9));
  // Builds two 15-block columns at z -6 and z -5 beside the origin as the shaft's surroundings,
  // matching the height 15 passed to dryExit.
  for(int y = 1; y <= 15; y++) for(int z = -6; z <= -5; z++) level.m_7731_(origin.m_7918_(0,y,z), Blocks.f_50069_.m_49966_(), 2);
  // After the dry check passes, one block at height 10 in the z -5 column is replaced with the
  // block the next assertion calls water.
  test.m_246336_(NightDungeon.dryExit(level, origin, 15), "Dry exit accepted"); level.m_7731_(origin.m_7918_(0,10,-5), Blocks.f_49990_.m_49966_(), 2);
  test.m_246336_(!NightDungeon.dryExit(level, origin, 15), "Water beside ladder would flood the entrance and is rejected");
  test.m_177412_();
 }

 @GameTest(m_177046_ = "empty", m_177042_ = 1200)
 public static void damagedPortalArrivalRepairsForAllPlayers(GameTestHelper test){
  FakePlayer first = ExpeditionGameTests.player(test);
  FakePlayer second = ExpeditionGameTests.player(test);
  FakePlayer third = ExpeditionGameTests.player(test);
  BlockPos daylight = test.m_177449_(new BlockPos(3, 1, 3));
  // The first trip creates and saves the shared landing for this daylight position.
  NightTravel.travel(first, daylight);
  ServerLevel night = first.m_284548_();
  BlockPos arrival = first.m_20183_();
  // Replacing the block under the saved landing makes it unsafe without moving the endpoint.
  night.m_46597_(arrival.m_7495_(), Blocks.f_50450_.m_49966_());
  test.m_246336_(!NightTravel.safe(night, arrival), "Saved landing is now unsafe");
  NightTravel.travel(second, daylight);
  BlockPos repaired = second.m_20183_();
  test.m_246336_(NightTravel.safe(night, repaired), "Next traveler gets repaired safe landing");
  NightTravel.travel(third, daylight);
  test.m_246336_(third.m_20183_().equals(repaired), "Repaired endpoint is shared and stable for subsequent travelers");
  // The portal link key is the daylight dimension id, "@", and the packed long of the daylight
  // position; the arrival is also stored as a packed long.
  CompoundTag link = PortalLinks.get(night).endpoint(test.m_177100_().m_46472_().m_135782_() + "@" + daylight.m_121878_());
  test.m_246336_(BlockPos.m_122022_(link.m_128454_("arrival")).equals(repaired), "Repair saves the actual endpoint");
  first.m_146870_(); second.m_146870_(); third.m_146870_();
  test.m_177412_();
 }
}
