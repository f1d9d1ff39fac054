/*
 * Game tests for the shared castle search behind cartographer maps: its deadlines, its cancel
 * message, and a check that trader work near unloaded terrain leaves that terrain unloaded. The
 * search helper looks up the dracula_castle structure in the level's registry and builds a
 * CastleMaps.Search with an empty list and the value 100, so each deadline tested is 100 plus a
 * fixed budget. Each subscriber is its own future fed from the single result future, which is why
 * cancelling and timing out are checked per waiter.
 */
package com.melnetia.vampiredagger;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("vampiredagger")
@PrefixGameTestTemplate(false)
public class SearchBudgetGameTests {
    private static CastleMaps.Search search(GameTestHelper h){
        Structure castle=h.m_177100_().m_9598_().m_175515_(Registries.f_256944_).m_7745_(new ResourceLocation("vampirearsenal","dracula_castle"));
        return new CastleMaps.Search(castle,List.of(),100L);
    }

    @GameTest(m_177046_ = "empty") public static void cartographerSubscribersCannotCancelEachOther(GameTestHelper h){
        CastleMaps.Search search=search(h);
        // Two subscribers share one search. Cancelling the first must leave both the shared result
        // and the second subscriber pending.
        CompletableFuture<BlockPos> a=search.subscriber(),b=search.subscriber();
        a.cancel(false);
        h.m_246336_(!search.result.isDone()&&!b.isDone(),"Canceling one map consumer does not cancel the shared castle search");
        // Completing the shared result must reach b with the same position, while a stays
        // cancelled rather than completed.
        BlockPos found=new BlockPos(120,70,340);search.result.complete(found);
        h.m_246336_(b.join().equals(found)&&a.isCancelled(),"Other consumer still receives the destination");
        h.m_177412_();
    }

    @GameTest(m_177046_ = "empty") public static void castleMapSearchHasBothGlobalAndChunkDeadlines(GameTestHelper h){
        CastleMaps.Search search=search(h);
        // With 100 passed at construction, the overall deadline is 180000000100. One less is not
        // expired and the deadline itself is, so the check is inclusive.
        h.m_246336_(!search.expired(180000000099L)&&search.expired(180000000100L),"Overall search budget expires at its deadline");
        // A pending chunk future with its own deadline of 30000000100 (100 plus 30000000000) must
        // bring expiry far earlier while that chunk is unfinished.
        search.pending=new CompletableFuture<>();search.chunkDeadline=30000000100L;
        h.m_246336_(!search.expired(search.chunkDeadline-1)&&search.expired(search.chunkDeadline),"A stalled chunk has a shorter deadline");
        // Once the pending future is done, reaching the chunk deadline no longer counts as
        // expired, so a late but completed chunk is still handled.
        search.pending.complete(null);
        h.m_246336_(!search.expired(search.chunkDeadline),"A completed chunk is processed rather than rejected by the chunk timeout");
        h.m_177412_();
    }

    @GameTest(m_177046_ = "empty") public static void timedOutCastleSearchCompletesAllWaitersExceptionally(GameTestHelper h){
        CastleMaps.Search search=search(h);
        CompletableFuture<BlockPos> a=search.subscriber(),b=search.subscriber();
        // A forced timeout must complete both waiters exceptionally and leave neither pending.
        CastleMaps.timeout(h.m_177100_(),search);
        h.m_246336_(a.isCompletedExceptionally()&&b.isCompletedExceptionally(),"All cartographers receive a recoverable timeout instead of remaining pending forever");
        h.m_177412_();
    }

    @GameTest(m_177046_ = "empty") public static void locateStartMessageOffersClickableCancel(GameTestHelper h){
        Component message=ArsenalLocate.startedMessage("vampirearsenal:dracula_castle");
        // The cancel action is read as the message's last sibling, so it must stay appended at the
        // end.
        Component action=message.m_7360_().get(message.m_7360_().size()-1);
        ClickEvent click=action.m_7383_().m_131182_();
        h.m_246336_(click!=null&&click.m_130622_()==ClickEvent.Action.RUN_COMMAND&&click.m_130623_().equals("/locate cancel"),"Start message provides a working cancel action");
        h.m_246336_(action.m_7383_().m_131186_()!=null,"Cancel action explains itself on hover");
        h.m_177412_();
    }

    @GameTest(m_177046_ = "empty") public static void residentWorkDoesNotLoadDistantTerrain(GameTestHelper h){
        // A position 20 million blocks out on both horizontal axes, far from any terrain the test
        // loads.
        BlockPos distant=new BlockPos(20_000_000,80,20_000_000);ServerLevel level=h.m_177100_();
        h.m_246336_(!level.m_46805_(distant),"Test starts outside loaded terrain");
        DeepTrader trader=Expedition.TRADER.get().m_20615_(level);
        trader.m_6034_(distant.m_123341_(),distant.m_123342_(),distant.m_123343_());
        trader.workplace(distant);trader.updateJob();trader.farm();
        // Scans a 25 by 5 by 25 box of 3125 positions around the trader after its workplace, job
        // and farm steps. A single loaded position fails the test.
        for(BlockPos p:BlockPos.m_121940_(distant.m_7918_(-12,-2,-12),distant.m_7918_(12,2,12)))h.m_246336_(!level.m_46805_(p),"Workstation and crop checks must not synchronously load terrain");
        trader.m_146870_();h.m_177412_();
    }
}
