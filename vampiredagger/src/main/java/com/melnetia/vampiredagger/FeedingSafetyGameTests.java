/*
 * Game tests for feeding edge cases: releasing input in the same tick, bat form dropping and
 * refusing bites, blood bottles blocked by walls or pets, and login clearing transient feeding
 * keys. Each test seeds the player's stored data (from `Vampirism.data`), calls `Vampirism` or
 * `BatForm` handlers directly, and checks the stored keys, food level and target health.
 */
package com.melnetia.vampiredagger;

import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("vampiredagger")
@PrefixGameTestTemplate(false)
public final class FeedingSafetyGameTests {
    @GameTest(m_177046_ = "empty")
    public static void releasingInSameTickStopsFeeding(GameTestHelper h) {
        FakePlayer p = ExpeditionGameTests.player(h);
        Cow cow = EntityType.f_20557_.m_20615_(h.m_177100_());
        WolfFixGameTests.room(h, p);
        cow.m_6034_(p.m_20185_() + 2, p.m_20186_(), p.m_20189_());
        h.m_177100_().m_7967_(cow);
        try {
            Vampirism.infect(p);
            // The tick count stays at 1 for both `input` calls, so the release arrives in the same
            // tick as the start.
            p.f_19797_ = 1;
            p.m_36324_().m_38705_(10);
            Vampirism.input(p, cow.m_19879_(), false);
            var data = Vampirism.data(p);
            h.m_246336_(data.m_128441_("target"), "Feeding begins");
            // With `feedTicks` at 19, a bite would complete on the next tick. Food staying at 10
            // and the cow keeping full health show the release took effect first.
            data.m_128405_("feedTicks", 19);
            Vampirism.input(p, -1, false);
            Vampirism.tick(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p));
            h.m_246336_(!data.m_128441_("target") && p.m_36324_().m_38702_() == 10
                    && cow.m_21223_() == cow.m_21233_(),
                "Release bypasses rate limit without applying another bite");
        } finally {
            p.m_146870_();
            cow.m_146870_();
        }
        h.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void batCannotDrainOrKeepOldFeedingInput(GameTestHelper h) {
        FakePlayer p = ExpeditionGameTests.player(h);
        Cow cow = EntityType.f_20557_.m_20615_(h.m_177100_());
        WolfFixGameTests.room(h, p);
        cow.m_6034_(p.m_20185_() + 2, p.m_20186_(), p.m_20189_());
        h.m_177100_().m_7967_(cow);
        try {
            Vampirism.infect(p);
            Vampirism.input(p, cow.m_19879_(), false);
            var data = Vampirism.data(p);
            // A nearly finished bite is pending when bat form starts, and the transform must
            // remove `target` and `inputTick`.
            data.m_128405_("feedTicks", 19);
            h.m_246336_(BatForm.start(p, 3), "Bat starts");
            h.m_246336_(!data.m_128441_("target") && !data.m_128441_("inputTick")
                    && !Vampirism.canFeed(p, cow),
                "Transformation clears pending bites and rejects bat feeding");

            // Advancing the tick count keeps the next input out of the same tick. Its rejection
            // must therefore come from bat form, not input timing.
            p.f_19797_++;
            Vampirism.input(p, cow.m_19879_(), false);
            h.m_246336_(!data.m_128441_("target"), "Server rejects feeding packets in bat form");
            p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42590_));
            Vampirism.interact(new PlayerInteractEvent.EntityInteract(
                p, InteractionHand.MAIN_HAND, cow));
            // The cow must keep full health and the held item must be unchanged after the
            // interaction.
            h.m_246336_(cow.m_21223_() == cow.m_21233_()
                    && p.m_21205_().m_150930_(Items.f_42590_),
                "Bat cannot collect bottled blood");
        } finally {
            BatForm.stop(p);
            p.m_146870_();
            cow.m_146870_();
        }
        h.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void bloodBottlesRespectWallsAndPets(GameTestHelper h) {
        FakePlayer p = ExpeditionGameTests.player(h);
        Cow cow = EntityType.f_20557_.m_20615_(h.m_177100_());
        Wolf wolf = EntityType.f_20499_.m_20615_(h.m_177100_());
        WolfFixGameTests.room(h, p);
        cow.m_6034_(p.m_20185_() + 2, p.m_20186_(), p.m_20189_());
        h.m_177100_().m_7967_(cow);
        // The wolf is tamed to the player, healed to full and moved onto the cow's position.
        wolf.m_21828_(p);
        wolf.m_21153_(wolf.m_21233_());
        wolf.m_146884_(cow.m_20182_());
        try {
            Vampirism.infect(p);
            p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42590_));
            // A column three blocks high, heights 0 to 2, is placed in the block adjacent to the
            // player with update flags 3.
            for (int y = 0; y < 3; y++) {
                p.m_9236_().m_7731_(p.m_20183_().m_122029_().m_6630_(y),
                    Blocks.f_50069_.m_49966_(), 3);
            }
            // Line of sight must already fail before the interaction is tried.
            h.m_246336_(!p.m_142582_(cow), "Solid wall blocks the test ray");
            Vampirism.interact(new PlayerInteractEvent.EntityInteract(
                p, InteractionHand.MAIN_HAND, cow));
            h.m_246336_(cow.m_21223_() == cow.m_21233_()
                    && p.m_21205_().m_150930_(Items.f_42590_),
                "No blood extraction through walls");
            // The same three positions are overwritten again so the wall does not stand in the way
            // of the pet check.
            for (int y = 0; y < 3; y++) {
                p.m_9236_().m_7731_(p.m_20183_().m_122029_().m_6630_(y),
                    Blocks.f_50016_.m_49966_(), 3);
            }

            Vampirism.interact(new PlayerInteractEvent.EntityInteract(
                p, InteractionHand.MAIN_HAND, wolf));
            // The hand is emptied before `canFeed`, which must still refuse the player's own pet.
            p.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
            h.m_246336_(wolf.m_21223_() == wolf.m_21233_() && !Vampirism.canFeed(p, wolf),
                "Own pet cannot be bottled or drained");
        } finally {
            p.m_146870_();
            cow.m_146870_();
            wolf.m_146870_();
        }
        h.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void loginClearsTransientFeedingButKeepsFaction(GameTestHelper h) {
        FakePlayer p = ExpeditionGameTests.player(h);
        try {
            Vampirism.infect(p);
            var data = Vampirism.data(p);
            // Four transient keys are seeded with arbitrary values. Login must remove all of them
            // while `infected` still reports true.
            data.m_128405_("target", 123);
            data.m_128405_("inputTick", 1);
            data.m_128405_("feedTicks", 19);
            data.m_128379_("removing", true);
            Vampirism.login(new PlayerEvent.PlayerLoggedInEvent(p));
            h.m_246336_(!data.m_128441_("target") && !data.m_128441_("inputTick")
                    && !data.m_128441_("feedTicks") && !data.m_128441_("removing")
                    && Vampirism.infected(p),
                "Login drops stale input without curing the player");
        } finally {
            p.m_146870_();
        }
        h.m_177412_();
    }
}
