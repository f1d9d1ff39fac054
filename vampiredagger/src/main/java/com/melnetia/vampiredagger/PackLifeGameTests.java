/*
 * Game tests for settled werewolves: defending at night and calming back to human form, refusing
 * unprovoked faction targets, keeping farm and harvest data through save and load, tending crops
 * under the mobGriefing rule, and generating settlements. Tests that spawn entities discard them
 * in finally blocks, and changed time or game rules are restored there, so a failed assertion
 * leaves nothing behind.
 */
package com.melnetia.vampiredagger;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

/**
 * Without the class-name prefix, the tests resolve the plain "empty" template.
 */
@GameTestHolder("vampiredagger") @PrefixGameTestTemplate(false)
public final class PackLifeGameTests {
    /**
     * AI is switched off, so only the manual ticks drive each wolf, at day time 18000. One hit
     * from the zombie must make both the victim and its neighbour transform and target it. After
     * the zombie is removed and targets are cleared, 221 ticks, just past ten seconds at 20 ticks
     * per second, must bring both back to human form.
     */
    @GameTest(m_177046_="empty") public static void residentsStayHumanAtNightAndDefendTheirNeighbors(GameTestHelper h) { ServerLevel l=h.m_177100_(); long time=l.m_46468_(); Werewolf a=OrderContent.WOLVES.get("werewolf_tracker").get().m_20615_(l), b=OrderContent.WOLVES.get("werewolf_claw").get().m_20615_(l); Zombie enemy=EntityType.f_20501_.m_20615_(l); BlockPos p=h.m_177449_(new BlockPos(2,2,2)); try { a.m_6034_(p.m_123341_(),p.m_123342_(),p.m_123343_()); b.m_6034_(p.m_123341_()+1,p.m_123342_(),p.m_123343_()); enemy.m_6034_(p.m_123341_()+2,p.m_123342_(),p.m_123343_()); a.settlementHome(p,p); b.settlementHome(p,p); a.m_21557_(true); b.m_21557_(true); l.m_7967_(a); l.m_7967_(b); l.m_7967_(enemy); l.m_8615_(18000); for (int i=0;i<21;i++) { a.m_8119_(); b.m_8119_(); } h.m_246336_(!a.transformed() && !b.transformed(), "Peaceful villagers remain human even at night"); h.m_246336_(a.m_6469_(l.m_269111_().m_269333_(enemy),1), "Enemy successfully damages resident"); h.m_246336_(a.transformed() && b.transformed() && a.m_5448_()==enemy && b.m_5448_()==enemy, "Victim and nearby pack defend against the actual attacker"); enemy.m_146870_(); a.m_6710_(null); b.m_6710_(null); for (int i=0;i<221;i++) { a.m_8119_(); b.m_8119_(); } h.m_246336_(!a.transformed() && !b.transformed(), "Pack returns to human form after ten calm seconds"); } finally { l.m_8615_(time); a.m_146870_(); b.m_146870_(); enemy.m_146870_(); } h.m_177412_(); }
    /**
     * The faction target is set directly and must be refused. Removing 3 from slot 0 and expecting
     * 13 after reload means the slot starts at 16, so a load that refills the harvest would fail
     * this check.
     */
    @GameTest(m_177046_="empty") public static void residentsIgnoreUnprovokedFactionTargetsAndKeepFarmOnReload(GameTestHelper h) { ServerLevel l=h.m_177100_(); Werewolf w=OrderContent.WOLVES.get("werewolf_tracker").get().m_20615_(l), copy=OrderContent.WOLVES.get("werewolf_tracker").get().m_20615_(l); VampireEntity vampire=VampireDaggerMod.VAMPIRE.get().m_20615_(l); BlockPos home=h.m_177449_(new BlockPos(2,2,2)); try { w.settlementHome(home, home.m_122030_(5)); w.m_6710_(vampire); h.m_246336_(w.m_5448_()==null && !w.m_6779_(vampire), "A peaceful resident does not initiate faction combat"); w.harvest.m_7407_(0,3); CompoundTag tag=new CompoundTag(); w.m_7380_(tag); copy.m_7378_(tag); h.m_246336_(copy.settler() && copy.farm().equals(home.m_122030_(5)) && copy.harvest.m_8020_(0).m_41613_()==13, "Farm assignment and consumed seeds survive save/reload without refilling"); } finally { w.m_146870_(); copy.m_146870_(); vampire.m_146870_(); } h.m_177412_(); }
    /**
     * Wheat at age 7 on farmland is mature. With mobGriefing off, tend must fail and leave the
     * crop mature; with it on, tend must harvest, store wheat and replant at age 0. Moving the
     * wolf 20 blocks away and regrowing the crop checks that tending needs the wolf nearby.
     */
    @GameTest(m_177046_="empty") public static void cropsAreHarvestedReplantedAndRespectMobGriefing(GameTestHelper h) { ServerLevel l=h.m_177100_(); Werewolf w=OrderContent.WOLVES.get("werewolf_tracker").get().m_20615_(l); BlockPos p=h.m_177449_(new BlockPos(2,2,2)), crop=p.m_122029_(); boolean rule=l.m_46469_().m_46207_(GameRules.f_46132_); try { w.settlementHome(p,p); w.m_6034_(crop.m_123341_()+.5,crop.m_123342_(),crop.m_123343_()+.5); l.m_7731_(crop.m_7495_(), Blocks.f_50093_.m_49966_(), 3); l.m_7731_(crop, ((CropBlock)(Object)Blocks.f_50092_).m_52289_(7), 3); l.m_46469_().m_46170_(GameRules.f_46132_).m_46246_(false,l.m_7654_()); h.m_246336_(!WolfFarmGoal.tend(w,crop) && ((CropBlock)(Object)Blocks.f_50092_).m_52307_(l.m_8055_(crop)), "Disabled mob griefing protects crops"); l.m_46469_().m_46170_(GameRules.f_46132_).m_46246_(true,l.m_7654_()); h.m_246336_(WolfFarmGoal.tend(w,crop), "Nearby farmer harvests mature wheat"); h.m_246336_(l.m_8055_(crop).m_60713_(Blocks.f_50092_) && ((CropBlock)(Object)Blocks.f_50092_).m_52305_(l.m_8055_(crop))==0, "Harvest is replaced by a young crop"); h.m_246336_(w.harvest.m_18947_(Items.f_42405_)>0, "Harvest is actually stored"); w.m_6034_(p.m_123341_()+20,p.m_123342_(),p.m_123343_()); l.m_7731_(crop, ((CropBlock)(Object)Blocks.f_50092_).m_52289_(7),3); h.m_246336_(!WolfFarmGoal.tend(w,crop), "Farmer must walk to crop instead of harvesting remotely"); } finally { l.m_46469_().m_46170_(GameRules.f_46132_).m_46246_(rule,l.m_7654_()); w.m_146870_(); } h.m_177412_(); }
    /**
     * With seed 2, generation must give 48 crop blocks, two fields of 24, and 16 bed blocks, two
     * halves for each of the eight beds.
     */
    @GameTest(m_177046_="empty") public static void farmsGenerateWithoutOverwritingHomes(GameTestHelper h) { var t=new WolfSettlementGameTests.Terrain(h,0,false); h.m_246336_(t.generate(h,2L), "Village generates with fields"); long crops=t.blocks.values().stream().filter(s -> s.m_60734_() instanceof CropBlock).count(); h.m_246336_(crops==48, "Two irrigated fields with twenty-four crops each"); long beds=t.blocks.values().stream().filter(s -> s.m_60734_() instanceof BedBlock).count(); h.m_246336_(beds==16, "All eight two-part beds survive farm generation"); h.m_177412_(); }
}
