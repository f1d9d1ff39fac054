/*
 * Game tests for player-facing rules: the ghost ferry across a built river channel, the dry-volume
 * check GothicUndercroft makes before a vault is placed, the offering rule of the nameless_grave
 * relic, and the link between the castle galleries and the stair. passenger and river build the
 * shared setup for both ferry tests. Those tests drive the boat by calling m_8119_ directly inside
 * loops capped at 150 calls. Tests that create a fake player discard it with m_146870_ before
 * m_177412_.
 */
package com.melnetia.vampiredagger;

import com.mojang.authlib.GameProfile;

import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.Comparator;
import java.util.HashSet;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("vampiredagger") @PrefixGameTestTemplate(false)
public final class GothicSafetyGameTests {
    static FakePlayer passenger(GameTestHelper h) {
        // The anonymous subclass routes m_6021_ straight to m_6034_, so m_6021_ calls on the
        // passenger become plain m_6034_ calls.
        FakePlayer p=new FakePlayer(h.m_177100_(),new GameProfile(UUID.randomUUID(),"FerryTest")){@Override public void m_6021_(double x,double y,double z){m_6034_(x,y,z);}};
        p.m_143403_(GameType.SURVIVAL); return p;
    }

    static BlockPos river(GameTestHelper h) {
        ServerLevel l=h.m_177100_(); BlockPos p=h.m_177449_(new BlockPos(1,22,3));
        for(int x=-2;x<=14;x++) for(int z=-3;z<=3;z++) {
            // Layer -2 is all f_50069_. At layer -1, x offsets 1 to 10 become f_49990_ and the
            // rest f_50069_, and layers 0 to 3 are filled with f_50016_. The ferry_call blocks go
            // at p and at p.m_122030_(11).
            l.m_46597_(p.m_7918_(x,-2,z),Blocks.f_50069_.m_49966_());
            l.m_46597_(p.m_7918_(x,-1,z),(x>=1&&x<=10?Blocks.f_49990_:Blocks.f_50069_).m_49966_());
            for(int y=0;y<4;y++)l.m_46597_(p.m_7918_(x,y,z),Blocks.f_50016_.m_49966_());
        }
        l.m_46597_(p,Expedition.block("ferry_call").m_49966_());
        l.m_46597_(p.m_122030_(11),Expedition.block("ferry_call").m_49966_()); return p;
    }

    @GameTest(m_177046_ = "empty", m_177042_ = 300)
    public static void ferryLandsOnDryGroundAndReturns(GameTestHelper h) {
        FakePlayer p=passenger(h); BlockPos pier=river(h); p.m_6034_(pier.m_123341_()-.5,pier.m_123342_(),pier.m_123343_()+.5);
        h.m_246336_(GhostFerry.cross(p,pier),"Crossing starts");
        GhostFerryBoat b=(GhostFerryBoat)p.m_20202_(); h.m_246336_(b.m_6688_()==null,
                "Passenger input must not fight the server movement");
        CompoundTag saved=new CompoundTag(); b.m_7380_(saved);
        // Round-trips the boat through m_7380_ and m_7378_ into a new entity to check that the
        // saved route keeps both piers. The copy is discarded at once, so only the original boat
        // is driven below.
        GhostFerryBoat restored=GhostFerry.BOAT.get().m_20615_(h.m_177100_()); restored.m_7378_(saved);
        h.m_246336_(restored.usesPier(pier), "Saved route retains both moorings");
        restored.m_146870_();
        for(int i=0;i<150&&!b.m_213877_();i++) b.m_8119_();
        h.m_246336_(b.m_213877_()&&!p.m_20159_(),"Arrival removes ferry only after dismount");
        // Arrival is expected exactly at pier.m_122030_(12), one step past the far ferry_call, and
        // GhostFerry.landing must accept that spot.
        h.m_246336_(p.m_20183_().equals(pier.m_122030_(12))&&GhostFerry.landing(h.m_177100_(),p.m_20183_()),"Arrival is dry beyond the pier");
        h.m_246336_(GhostFerry.cross(p,pier.m_122030_(11)),"Return crossing is available");
        b=(GhostFerryBoat)p.m_20202_(); for(int i=0;i<150&&!b.m_213877_();i++)b.m_8119_();
        h.m_246336_(p.m_20183_().equals(pier.m_122024_())&&!p.m_20159_(),"Return lands at the original bank");
        p.m_146870_(); h.m_177412_();
    }

    @GameTest(m_177046_ = "empty", m_177042_ = 300)
    public static void ferryRejectsObstaclesAndReturnsWhenLandingIsBlocked(GameTestHelper h) {
        FakePlayer p=passenger(h); BlockPos pier=river(h); p.m_6034_(pier.m_123341_()-.5,pier.m_123342_(),pier.m_123343_()+.5);
        // The block at offset (5,0,1) is inside the x 1..10 channel, one step off the pier's line,
        // so cross must reject the route. Setting it back to f_50016_ lets the same call succeed.
        h.m_177100_().m_46597_(pier.m_7918_(5,0,1),Blocks.f_50069_.m_49966_());
        h.m_246336_(!GhostFerry.cross(p,pier),"Whole boat width is checked");
        h.m_177100_().m_46597_(pier.m_7918_(5,0,1),Blocks.f_50016_.m_49966_());
        h.m_246336_(GhostFerry.cross(p,pier),"Clear passage starts");
        GhostFerryBoat b=(GhostFerryBoat)p.m_20202_();
        for(int i=0;i<12;i++)b.m_8119_();
        // After 12 boat ticks the destination pier.m_122030_(12) is filled, and the rest of the
        // run must bring the passenger back to pier.m_122024_.
        h.m_177100_().m_46597_(pier.m_122030_(12),Blocks.f_50069_.m_49966_());
        for(int i=0;i<150&&!b.m_213877_();i++)b.m_8119_();
        h.m_246336_(!p.m_20159_()&&p.m_20183_().equals(pier.m_122024_()),"Blocked destination returns passenger to original safe bank");
        p.m_146870_(); h.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void lavaBetweenFormerSamplePointsRejectsTheVault(GameTestHelper h) {
        BlockPos o=new BlockPos(0,30,0); BlockPos[] wet={o.m_7918_(1,3,1)};
        // The proxy answers only HEIGHT_AT, always with 80, and FLUID_STATE, giving f_49991_'s
        // fluid at wet[0] and f_50069_'s fluid everywhere else. Any other operation that
        // BlueprintCalls reports throws AssertionError, so dryVolume must work with these two
        // queries alone.
        WorldGenLevel proxy=(WorldGenLevel)Proxy.newProxyInstance(WorldGenLevel.class.getClassLoader(),new Class<?>[]{WorldGenLevel.class},(obj,method,args)->switch(BlueprintCalls.operation(method)){
            case HEIGHT_AT->80;case FLUID_STATE->(args[0].equals(wet[0])?Blocks.f_49991_:Blocks.f_50069_).m_49966_().m_60819_();default->throw new AssertionError(method);});
        // Each case moves the single wet spot. Offsets (1,3,1), (0,9,0) and (1,1,-13) must each
        // make dryVolume fail, and (100,100,100), far from o, must let it pass.
        h.m_246336_(!GothicUndercroft.dryVolume(proxy,o,6,12,40),"Odd-coordinate lava pocket cannot be missed");
        wet[0]=o.m_7918_(0,9,0); h.m_246336_(!GothicUndercroft.dryVolume(proxy,o,6,12,40),"Vault crown is checked");
        wet[0]=o.m_7918_(1,1,-13); h.m_246336_(!GothicUndercroft.dryVolume(proxy,o,6,12,40),"Entry sides are checked");
        wet[0]=new BlockPos(100,100,100); h.m_246336_(GothicUndercroft.dryVolume(proxy,o,6,12,40),"Dry shell remains valid");
        h.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void graveRequiresActualOfferingInTheUsedHand(GameTestHelper h) {
        FakePlayer p=ExpeditionGameTests.player(h); BlockPos at=h.m_177449_(new BlockPos(2,3,2));
        HauntedRelic relic=(HauntedRelic)Expedition.block("nameless_grave"); BlockState state=relic.m_49966_().m_61124_(HauntedRelic.BEAT,4);
        h.m_177100_().m_46597_(at,state); Vampirism.data(p).m_128405_("thirdTollTrail",1);
        p.m_21008_(InteractionHand.MAIN_HAND,ItemStack.f_41583_);
        p.m_21008_(InteractionHand.OFF_HAND,new ItemStack(Items.f_41950_,2));
        BlockHitResult hit=new BlockHitResult(Vec3.m_82512_(at),Direction.UP,at,false);
        // The main hand is empty and the offhand holds two Items.f_41950_. A MAIN_HAND use must
        // leave thirdTollTrail at 1, an OFF_HAND use must raise it to 2 and leave one item, and a
        // further use must not take that item.
        relic.m_6227_(state,h.m_177100_(),at,p,InteractionHand.MAIN_HAND,hit);
        h.m_246336_(Vampirism.data(p).m_128451_("thirdTollTrail")==1,"Unused offhand cannot bypass the offering");
        relic.m_6227_(state,h.m_177100_(),at,p,InteractionHand.OFF_HAND,hit);
        h.m_246336_(Vampirism.data(p).m_128451_("thirdTollTrail")==2&&p.m_21206_().m_41613_()==1,
                "Solved grave consumes one lily and progresses a new visitor");
        relic.m_6227_(state,h.m_177100_(),at,p,InteractionHand.OFF_HAND,hit); h.m_246336_(p.m_21206_().m_41613_()==1,"Repeated interaction consumes nothing");
        p.m_146870_(); h.m_177412_();
    }

    @GameTest(m_177046_="empty", m_177042_=300)
    public static void bothCastleGalleriesConnectToTheStair(GameTestHelper h) {
        BlockPos o=h.m_177449_(new BlockPos(24,40,2)); ServerLevel l=h.m_177100_();
        BoundingBox clip=new BoundingBox(o.m_123341_()-24,o.m_123342_(),o.m_123343_(),o.m_123341_()+24,o.m_123342_()+22,o.m_123343_()+65);
        // Clears y 9 to 12 over the clip area with flag 2 before interior runs, so any block met
        // on the walk comes from interior itself.
        for(int x=-24;x<=24;x++)for(int z=0;z<=65;z++)for(int y=9;y<=12;y++)l.m_7731_(o.m_7918_(x,y,z),Blocks.f_50016_.m_49966_(),2);
        new CastleStructure.Piece(o.m_123341_(),o.m_123342_(),o.m_123343_()).interior(l,clip);
        // Breadth-first walk from (20,10,20) to (-20,10,45). A step is allowed only inside clip,
        // when the cell and the one above both have m_60812_ shapes that pass m_83281_, and the
        // block below passes m_60783_ for UP.
        BlockPos start=o.m_7918_(20,10,20), goal=o.m_7918_(-20,10,45); HashSet<BlockPos> visited=new HashSet<>();
        ArrayDeque<BlockPos> q=new ArrayDeque<>(); q.add(start); visited.add(start);
        while(!q.isEmpty()){ BlockPos at=q.remove(); if(at.equals(goal)){h.m_177412_();return;}
            for(Direction d:Direction.Plane.HORIZONTAL){ BlockPos v=at.m_121945_(d); if(!clip.m_71051_(v)||visited.contains(v)||
                !l.m_8055_(v).m_60812_(l,v).m_83281_()||!l.m_8055_(v.m_7494_()).m_60812_(l,v.m_7494_()).m_83281_()||
                !l.m_8055_(v.m_7495_()).m_60783_(l,v.m_7495_(),Direction.UP))continue; visited.add(v); q.add(v);}
        }
        // Reached only if the goal was never found. The failure message reports the visited count,
        // the blocks around start and goal, and the visited cell with the largest z.
        h.m_177284_("Gallery disconnected; visited="+visited.size()+" start="+l.m_8055_(start)+" head="+l.m_8055_(start.m_7494_())+" floor="+l.m_8055_(start.m_7495_())+" goal="+l.m_8055_(goal)+" end="+visited.stream().max(Comparator.comparingInt(Vec3i::m_123343_)).orElse(start));
    }
}
