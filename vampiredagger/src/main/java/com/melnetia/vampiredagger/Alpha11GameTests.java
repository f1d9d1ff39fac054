/*
 * Game tests that each build a small scene in an empty structure, drive one mod feature through
 * its public entry points, check the result with assertions and then pass. They cover dagger life
 * steal and kill rewards during dual-wield strikes, trader state that must survive a save and
 * reload, crop harvesting order, the split of chunks among dungeon variants, flooded exit shafts
 * and repair of damaged portal landings. Most tests spawn their own entities or fake players and
 * discard them before passing, so no test depends on another's leftovers.
 */
package com.melnetia.vampiredagger;

import java.util.HashSet;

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

/**
 * Template prefixing is off, so the name "empty" in each test refers to a shared structure rather
 * than one prefixed with the test class name.
 */
@GameTestHolder("vampiredagger") @PrefixGameTestTemplate(false) public final class Alpha11GameTests {
 /**
  * The player starts at 10 health with the pistol in the main hand and the dagger in the off hand.
  * If a strike takes 4 health from the pig, the heal must be 0.30 × 4 = 1.2, leaving 11.2 within
  * 0.001. A second pig hurt by an ordinary player attack must not heal the player. Before the
  * killing strike, the "arsenalOffhandNext" key is removed from persistent data. The food level
  * must then go from 10 to 12, which is one icon of two points.
  */
 @GameTest(m_177046_="empty") public static void offhandDaggerStealsBloodAndRewardsKill(GameTestHelper h){FakePlayer player=ExpeditionGameTests.player(h);BlockPos origin=h.m_177449_(new BlockPos(3,2,3));player.m_6034_(origin.m_123341_()+0.5,origin.m_123342_(),origin.m_123343_()+0.5);player.m_21008_(InteractionHand.MAIN_HAND,new ItemStack(Expedition.get("silver_pistol")));ItemStack dagger=new ItemStack(VampireDaggerMod.VAMPIRE_DAGGER.get());player.m_21008_(InteractionHand.OFF_HAND,dagger);player.m_21153_(10.0F);player.m_36324_().m_38705_(10);Pig target=EntityType.f_20510_.m_20615_(h.m_177100_());target.m_6034_(player.m_20185_()+1,player.m_20186_(),player.m_20189_());float before=target.m_21223_();h.m_246336_(DualWield.strike(player,target),"Offhand dagger hits");h.m_246336_(Math.abs(player.m_21223_()-10-(before-target.m_21223_())*0.30f)<0.001,"Offhand dagger steals 30% of actual damage");h.m_246336_(DualWield.attackWeapon(player)==player.m_21205_(),"Attack context restored after the hit");h.m_246336_(dagger.m_41773_()==1,"One durability point per strike");Pig unrelated=EntityType.f_20510_.m_20615_(h.m_177100_());float health=player.m_21223_();unrelated.m_6469_(player.m_269291_().m_269075_(player),1.0F);h.m_246336_(player.m_21223_()==health,"Unrelated damage cannot inherit offhand life steal");Pig victim=EntityType.f_20510_.m_20615_(h.m_177100_());victim.m_6034_(player.m_20185_()+1,player.m_20186_(),player.m_20189_());victim.m_21153_(1.0F);player.getPersistentData().m_128473_("arsenalOffhandNext");h.m_246336_(DualWield.strike(player,victim),"Killing strike succeeds");h.m_246336_(player.m_36324_().m_38702_()==12,"Offhand dagger kill restores one food icon");player.m_146870_();h.m_177412_();}
 /**
  * The trader is saved while its map search for the player is running. A trader loaded from that
  * tag must report no pending search and a MapSearchAt of 0, so a new requestMap call can start
  * the search again at once.
  */
 @GameTest(m_177046_="empty") public static void merchantSearchSurvivesUnload(GameTestHelper h){ServerLevel night=h.m_177100_().m_7654_().m_129880_(NightTravel.NIGHT);DeepTrader trader=Expedition.TRADER.get().m_20615_(night);trader.profession(3);FakePlayer player=ExpeditionGameTests.player(h);trader.requestMap(player);CompoundTag saved=new CompoundTag();trader.m_7380_(saved);h.m_246336_(saved.m_128471_("MapPending"),"In-flight search recorded when resident unloads");trader.m_146870_();DeepTrader loaded=Expedition.TRADER.get().m_20615_(night);loaded.m_7378_(saved);CompoundTag resumed=new CompoundTag();loaded.m_7380_(resumed);h.m_246336_(!resumed.m_128471_("MapPending")&&resumed.m_128454_("MapSearchAt")==0L,"Reloaded resident can immediately rejoin search");loaded.requestMap(player);resumed=new CompoundTag();loaded.m_7380_(resumed);h.m_246336_(resumed.m_128471_("MapPending"),"Search resumes after reload");loaded.m_146870_();player.m_146870_();h.m_177412_();}
 /**
  * The test uses the trader's first offer once and gives it 5 crimson berries, then saves and
  * loads a copy. A block is placed one step east of the new position before updateJob runs. The
  * copy must still have profession 0, a use count of 1 on that offer and all 5 berries.
  */
 @GameTest(m_177046_="empty") public static void tradedProfessionStockAndHarvestPersist(GameTestHelper h){DeepTrader trader=Expedition.TRADER.get().m_20615_(h.m_177100_());trader.profession(0);MerchantOffer offer=trader.m_6616_().get(0);trader.m_6996_(offer);trader.m_35311_().m_19173_(new ItemStack(Expedition.b("crimson_berry").m_5456_(),5));CompoundTag saved=new CompoundTag();trader.m_7380_(saved);DeepTrader loaded=Expedition.TRADER.get().m_20615_(h.m_177100_());loaded.m_7378_(saved);BlockPos origin=h.m_177449_(new BlockPos(3,2,3));loaded.m_6034_(origin.m_123341_(),origin.m_123342_(),origin.m_123343_());h.m_177100_().m_7731_(origin.m_122029_(),Blocks.f_50621_.m_49966_(),2);loaded.updateJob();h.m_246336_(loaded.profession()==0,"Trade locks profession across reload");h.m_246336_(loaded.m_6616_().get(0).m_45371_()==1,"Used trade stock survives reload");h.m_246336_(loaded.m_35311_().m_18947_(Expedition.b("crimson_berry").m_5456_())==5,"Harvest inventory survives reload");h.m_177412_();}
 /**
  * Two fully grown berry plants (age 3) stand one and two blocks east of the trader, each on its
  * own soil block. One farm call must reset only the nearer plant to age 0.
  */
 @GameTest(m_177046_="empty") public static void farmerWorksNearestCrop(GameTestHelper h){DeepTrader trader=Expedition.TRADER.get().m_20615_(h.m_177100_());trader.profession(0);BlockPos origin=h.m_177449_(new BlockPos(4,2,4));trader.m_6034_(origin.m_123341_()+0.5,origin.m_123342_(),origin.m_123343_()+0.5);for(BlockPos crop:new BlockPos[]{origin.m_122029_(),origin.m_122025_(2)}){h.m_177100_().m_7731_(crop.m_7495_(),Blocks.f_50493_.m_49966_(),2);h.m_177100_().m_7731_(crop,Expedition.b("crimson_berry").m_49966_().m_61124_(NightPlant.AGE,3),2);}trader.farm();h.m_246336_(h.m_177100_().m_8055_(origin.m_122029_()).m_61143_(NightPlant.AGE)==0,"Nearest crop harvested first");h.m_246336_(h.m_177100_().m_8055_(origin.m_122025_(2)).m_61143_(NightPlant.AGE)==3,"Other crops not changed during the same work step");h.m_177412_();}
 /**
  * Three seeds, including 0 and a negative value, are each checked over every chunk from -16 to 16
  * on both axes, which is 1089 chunks per seed. Each chunk must have exactly one owner among the
  * three variants, and every variant must own at least one chunk.
  */
 @GameTest(m_177046_="empty") public static void dungeonVariantsCannotShareAChunk(GameTestHelper h){HashSet<String> seen=new HashSet<>();for(long seed:new long[]{0,1234567L,-882L})for(int x=-16;x<=16;x++)for(int z=-16;z<=16;z++){int owners=0;for(String type:new String[]{"night_catacombs","blood_laboratory","buried_archive"})if(NightDungeon.ownsChunk(type,x,z,seed)){owners++;seen.add(type);}h.m_246336_(owners==1,"Exactly one dungeon variant owns each chunk, including negative coordinates");}h.m_246336_(seen.size()==3,"All dungeon variants remain available");h.m_177412_();}
 /**
  * A column two blocks deep at z offsets -6 and -5, from 1 to 15 above the origin, is filled with
  * blocks and accepted as an exit of height 15. Water placed at height 10 beside the ladder
  * position must make the same check fail.
  */
 @GameTest(m_177046_="empty") public static void dungeonRejectsWaterInExitShaft(GameTestHelper h){ServerLevel level=h.m_177100_();BlockPos origin=h.m_177449_(new BlockPos(3,30,9));for(int y=1;y<=15;y++)for(int z=-6;z<=-5;z++)level.m_7731_(origin.m_7918_(0,y,z),Blocks.f_50069_.m_49966_(),2);h.m_246336_(NightDungeon.dryExit(level,origin,15),"Dry exit accepted");level.m_7731_(origin.m_7918_(0,10,-5),Blocks.f_49990_.m_49966_(),2);h.m_246336_(!NightDungeon.dryExit(level,origin,15),"Water beside ladder would flood the entrance and is rejected");h.m_177412_();}
 /**
  * The first traveler sets the saved landing, and the test then breaks the block beneath it to
  * make the landing unsafe. The second traveler must get a safe, repaired landing, and the third
  * must arrive at the same spot. The link is keyed by the source dimension id, "@" and the packed
  * source position, and its stored "arrival" must decode to the repaired position.
  */
 @GameTest(m_177046_="empty",m_177042_=1_200) public static void damagedPortalArrivalRepairsForAllPlayers(GameTestHelper h){FakePlayer alpha=ExpeditionGameTests.player(h),beta=ExpeditionGameTests.player(h),gamma=ExpeditionGameTests.player(h);BlockPos source=h.m_177449_(new BlockPos(3,1,3));NightTravel.travel(alpha,source);ServerLevel night=alpha.m_284548_();BlockPos landing=alpha.m_20183_();night.m_46597_(landing.m_7495_(),Blocks.f_50450_.m_49966_());h.m_246336_(!NightTravel.safe(night,landing),"Saved landing is now unsafe");NightTravel.travel(beta,source);BlockPos repaired=beta.m_20183_();h.m_246336_(NightTravel.safe(night,repaired),"Next traveler gets repaired safe landing");NightTravel.travel(gamma,source);h.m_246336_(gamma.m_20183_().equals(repaired),"Repaired endpoint is shared and stable for subsequent travelers");CompoundTag endpoint=PortalLinks.get(night).endpoint(h.m_177100_().m_46472_().m_135782_()+"@"+source.m_121878_());h.m_246336_(BlockPos.m_122022_(endpoint.m_128454_("arrival")).equals(repaired),"Repair saves the actual endpoint");alpha.m_146870_();beta.m_146870_();gamma.m_146870_();h.m_177412_();}
}
