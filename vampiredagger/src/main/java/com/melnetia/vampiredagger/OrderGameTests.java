/*
 * Each static test sets up its fixtures in an empty structure and calls the mod's server-side
 * methods directly. It then checks the player's tag data, inventory, health or flags, with one
 * message per check. The order tests share two helpers. general spawns a general at a fixed
 * relative spot with the fake player one block away. intent sends an action after removing the
 * stored input time. Tests seed preconditions by writing keys such as questDone_ or orderSkill1
 * into the tag from Vampirism.data, and each test discards the entities it created before its
 * final helper call.
 */
package com.melnetia.vampiredagger;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

/** Order lifecycle tests exercise real registrations and server-side actions. */
@GameTestHolder("vampiredagger") @PrefixGameTestTemplate(false)
public final class OrderGameTests{
    @GameTest(m_177046_="empty")
    public static void raidCooldownSurvivesSave(GameTestHelper h){
        // One Rest entry is built by hand: Pos holds the packed position and Until holds the tick
        // 20000.
        CompoundTag root=new CompoundTag();ListTag l=new ListTag();CompoundTag e=new CompoundTag();
        BlockPos p=h.m_177449_(new BlockPos(2,1,2));e.m_128356_("Pos",p.m_121878_());
        e.m_128356_("Until",20000L);l.add(e);root.m_128365_("Rest",l);
        // The data is read, written into a fresh tag and read again, so the checks below run
        // against the reloaded copy rather than the first load.
        BloodRaids raids=new BloodRaids(root);raids=new BloodRaids(raids.m_7176_(new CompoundTag()));
        // At time 100 the cooldown applies both at the position and 60 blocks away along one axis,
        // so it covers an area rather than a single block.
        h.m_246336_(raids.resting(p,100)&&raids.resting(p.m_122030_(60),100),"Nearby village cooldown survives save");
        // Past Until (20001 > 20000) the cooldown lapses, and 140 blocks away it never applies, so
        // the radius lies between 60 and 140.
        h.m_246336_(!raids.resting(p,20001)&&!raids.resting(p.m_122030_(140),100),"Cooldown expires and has bounded radius");
        h.m_177412_();
    }
    @GameTest(m_177046_="empty")
    public static void silverWeaknessIncludesBolts(GameTestHelper h){
        // The alpha's value from m_21233_ is the reference, and each hit must leave health exactly
        // 6 below it.
        FakePlayer f=ExpeditionGameTests.player(h);Werewolf w=OrderContent.WOLVES.get("werewolf_alpha").get()
            .m_20615_(h.m_177100_());float base=w.m_21233_();
        f.m_21008_(InteractionHand.MAIN_HAND,new ItemStack(Expedition.get("silver_sword")));
        // A nominal 4 damage from the silver sword is expected to cost 6 health, the extra 2 being
        // the weakness bonus.
        w.m_6469_(f.m_269291_().m_269075_(f),4);
        h.m_246336_(Math.abs(w.m_21223_()-(base-6))<.01,"Silver melee deals bonus damage");
        // Health is restored and f_19802_ is zeroed so the second hit starts from the same state
        // as the first. The hand is emptied so only the bolt can carry the bonus.
        w.m_21153_(base);w.f_19802_=0;f.m_21008_(InteractionHand.MAIN_HAND,ItemStack.f_41583_);
        // Kind 1 with the player as owner is the bolt this test expects to trigger the same bonus;
        // the damage source names both the shot and the shooter.
        ArsenalShot shot=Expedition.SHOT.get().m_20615_(h.m_177100_());shot.setKind(1);
        shot.m_5602_(f);w.m_6469_(f.m_269291_().m_269390_(shot,f),4);
        h.m_246336_(Math.abs(w.m_21223_()-(base-6))<.01,"Silver bolt has the same weakness bonus");
        shot.m_146870_();w.m_146870_();f.m_146870_();h.m_177412_();
    }
    @GameTest(m_177046_="empty")
    public static void holyWaterCureClearsRaidMark(GameTestHelper h){
        FakePlayer f=ExpeditionGameTests.player(h);
        // The mark's expiry is set 1000 ticks past the current game time, so it is still live when
        // the cure runs.
        Vampirism.data(f).m_128356_("bloodMarkUntil",h.m_177100_().m_46467_()+1000);
        Vampirism.cure(f);h.m_246336_(!Vampirism.data(f).m_128441_("bloodMarkUntil"),
            "Holy-water cure removes raid mark");
        f.m_146870_();h.m_177412_();
    }
    /**
     * orderInputAt is removed first so each call starts without a stored input time from the
     * previous one; op, id and npc pass straight to SilverOrder.action.
     */
    private static void intent(ServerPlayer p,int op,int id,int npc){
        Vampirism.data(p).m_128473_("orderInputAt");SilverOrder.action(p,op,id,npc);}
    /**
     * The general stands at relative (2,1,2) and the player one block from it along x, which is
     * the in-range case the admission checks compare against.
     */
    private static HunterGeneral general(GameTestHelper h,ServerPlayer p){
        HunterGeneral g=OrderContent.GENERAL.get().m_20615_(h.m_177100_());
        BlockPos site=h.m_177449_(new BlockPos(2,1,2));
        g.m_7678_(site.m_123341_(),site.m_123342_(),site.m_123343_(),0,0);
        h.m_177100_().m_7967_(g);p.m_6034_(g.m_20185_()+1,g.m_20186_(),g.m_20189_());return g;}
    @GameTest(m_177046_="empty")
    public static void admissionIsServerValidated(GameTestHelper h){
        FakePlayer p=ExpeditionGameTests.player(h);HunterGeneral g=general(h,p);
        // Op 3 is tried first with no completed quests and must fail.
        intent(p,3,0,g.m_19879_());h.m_246336_(!SilverOrder.member(p),"Cannot join without assignments");
        // Marking the first three QUESTS entries done is the qualification the later admission
        // needs.
        for(int i=0;i<3;i++)Vampirism.data(p).m_128379_("questDone_"+SilverOrder.QUESTS[i],true);
        // From 50 blocks away the same request must still be refused, so distance to the named
        // general is checked on the server.
        p.m_6034_(g.m_20185_()+50,g.m_20186_(),g.m_20189_());intent(p,3,0,g.m_19879_());
        h.m_246336_(!SilverOrder.member(p),"Remote admission denied");
        p.m_6034_(g.m_20185_()+1,g.m_20186_(),g.m_20189_());intent(p,3,0,g.m_19879_());
        h.m_246336_(SilverOrder.member(p),"General admits qualified recruit");
        // After admission, infect must not take hold.
        Vampirism.infect(p);h.m_246336_(!Vampirism.infected(p),"Member is immune to infection");
        g.m_146870_();p.m_146870_();h.m_177412_();
    }
    @GameTest(m_177046_="empty")
    public static void rewardIsAtomicAndCannotBeClaimedTwice(GameTestHelper h){
        FakePlayer p=ExpeditionGameTests.player(h);HunterGeneral g=general(h,p);
        // Op 1 on assignment 2 runs before the 8 garlic are added, and op 2 must then take all of
        // them.
        intent(p,1,2,g.m_19879_());p.m_150109_().m_36054_(new ItemStack(Expedition.get("garlic"),8));
        intent(p,2,2,g.m_19879_());
        h.m_246336_(p.m_150109_().m_18947_(Expedition.get("garlic"))==0,"Supplies consumed exactly once");
        // Points and silver are recorded after the first claim so the repeated op 2 can be checked
        // for no change at all.
        int points=Vampirism.data(p).m_128451_("orderPoints");int silver=p.m_150109_()
            .m_18947_(Expedition.get("silver_ingot"));
        intent(p,2,2,g.m_19879_());
        h.m_246336_(points==Vampirism.data(p).m_128451_("orderPoints")&&silver==p.m_150109_()
            .m_18947_(Expedition.get("silver_ingot")),"Duplicate claim has no reward");
        g.m_146870_();p.m_146870_();h.m_177412_();
    }
    @GameTest(m_177046_="empty")
    public static void insufficientSuppliesHaveNoReward(GameTestHelper h){
        FakePlayer p=ExpeditionGameTests.player(h);HunterGeneral g=general(h,p);
        // Assignment 3 gets only 2 silver ingots. The turn-in must leave both in the inventory and
        // record no completion, so payment is all or nothing.
        intent(p,1,3,g.m_19879_());p.m_150109_().m_36054_(new ItemStack(Expedition.get("silver_ingot"),2));
        intent(p,2,3,g.m_19879_());
        h.m_246336_(p.m_150109_().m_18947_(Expedition.get("silver_ingot"))==2&&SilverOrder.completed(p)==0,
            "Cannot consume partial payment");
        g.m_146870_();p.m_146870_();h.m_177412_();
    }
    @GameTest(m_177046_="empty")
    public static void onlyGeneralAdmits(GameTestHelper h){
        FakePlayer p=ExpeditionGameTests.player(h);HunterGeneral g=general(h,p);
        // The hunter_blade soldier stands at the general's own position, so only the entity's
        // kind, not distance, can make this admission fail.
        NightMob s=Expedition.MOBS.get("hunter_blade").get().m_20615_(h.m_177100_());
        s.m_20219_(g.m_20182_());h.m_177100_().m_7967_(s);
        for(int i=0;i<3;i++)Vampirism.data(p).m_128379_("questDone_"+SilverOrder.QUESTS[i],true);
        intent(p,3,0,s.m_19879_());h.m_246336_(!SilverOrder.member(p),"Soldier cannot admit recruits");
        s.m_146870_();g.m_146870_();p.m_146870_();h.m_177412_();
    }
    @GameTest(m_177046_="empty")
    public static void batFormRestoresFlightOnCure(GameTestHelper h){
        FakePlayer p=ExpeditionGameTests.player(h);Vampirism.infect(p);
        // For an infected player, start must return true and set the flight flag.
        h.m_246336_(BatForm.start(p,1)&&p.m_150110_().f_35936_,
            "Bat starts with temporary flight");
        Vampirism.cure(p);
        // The cure must end the form and clear both ability flags checked here, not only the
        // form's own state.
        h.m_246336_(!BatForm.active(p)&&!p.m_150110_().f_35936_&&
            !p.m_150110_().f_35935_,"Cure revokes temporary flight");
        p.m_146870_();h.m_177412_();
    }

    @GameTest(m_177046_="empty")
    public static void batFormExpiresAndDoesNotResizeBody(GameTestHelper h){
        FakePlayer p=ExpeditionGameTests.player(h);Vampirism.infect(p);
        // Width and height are read before the form starts and must be unchanged afterwards.
        float width=p.m_20205_(),height=p.m_20206_();BatForm.start(p,1);
        h.m_246336_(p.m_20205_()==width&&p.m_20206_()==height,
            "Collision dimensions preserved");
        // Setting batTicks to 160 and firing one END-phase tick is enough to expire the form.
        Vampirism.data(p).m_128405_("batTicks",160);
        BatForm.tick(new TickEvent.PlayerTickEvent(TickEvent.Phase.END,p));
        h.m_246336_(!BatForm.active(p)&&!p.m_150110_().f_35936_,"Expiry revokes flight");
        p.m_146870_();h.m_177412_();
    }
    @GameTest(m_177046_="empty")
    public static void hunterPowerRequiresMembershipAndRank(GameTestHelper h){
        // With 100 stamina the power is tried as a nonmember, as a member without orderSkill1, and
        // with the skill unlocked; only the last may write parryUntil.
        FakePlayer p=ExpeditionGameTests.player(h);Vampirism.data(p).m_128405_("orderStamina",100);
        SilverOrder.power(p,1,true);h.m_246336_(!Vampirism.data(p).m_128441_("parryUntil"),
            "Nonmember cannot cast");
        Vampirism.data(p).m_128379_("orderMember",true);SilverOrder.power(p,1,true);
        h.m_246336_(!Vampirism.data(p).m_128441_("parryUntil"),"Locked skill cannot cast");
        Vampirism.data(p).m_128405_("orderSkill1",1);SilverOrder.power(p,1,true);
        int stamina=Vampirism.data(p).m_128451_("orderStamina");
        // One cast costs 25 stamina, taking it from 100 to 75.
        h.m_246336_(stamina==75,"Power consumes stamina");
        // An immediate second cast must leave stamina unchanged.
        SilverOrder.power(p,1,true);h.m_246336_(Vampirism.data(p).m_128451_("orderStamina")==stamina,
            "Cooldown blocks double cast");
        p.m_146870_();h.m_177412_();
    }
    @GameTest(m_177046_="empty")
    public static void wolfAndHunterTradeRegistrations(GameTestHelper h){
        Werewolf a=OrderContent.WOLVES.get("werewolf_alpha").get().m_20615_(h.m_177100_());
        Werewolf b=OrderContent.WOLVES.get("werewolf_tracker").get().m_20615_(h.m_177100_());
        h.m_246336_(a.m_7307_(b),"Pack allies do not attack each other");
        DeepTrader t=OrderContent.TRADERS.get("hunter_armorer").get().m_20615_(h.m_177100_());
        // The armorer must pass OrderContent.trader through its hunter_ id and carry 8 offers.
        h.m_246336_(OrderContent.trader(t)&&t.m_6616_().size()==8,
            "Armorer has its own original and scout offers");
        HunterGeneral g=OrderContent.GENERAL.get().m_20615_(h.m_177100_());
        h.m_246336_(g.m_7307_(t),"Specialist traders are hunter allies");g.m_146870_();
        h.m_246336_(SiteStructure.SITES.contains("broken_night_portal")&&
            SiteStructure.SITES.contains("wolf_den"),"New sites registered for locate");
        a.m_146870_();b.m_146870_();t.m_146870_();h.m_177412_();
    }
}
