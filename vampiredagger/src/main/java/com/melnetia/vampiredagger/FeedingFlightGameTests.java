/*
 * Game tests that drive the vampire, hybrid, bat-form and werewolf feeding code on a fake player
 * and check food, saturation, rage and stored-data results after each step. Most tests seed the
 * player's stored data (from `Vampirism.data`) or food values directly. They then call the
 * handlers (`Vampirism.tick`, `BatForm.tick`, `HybridHunting.killed`, `Vampirism.input`) or post
 * events on the Forge bus, and compare exact values. Each test sets up its entities before the
 * `try`, cleans them up in `finally` so a failed check still runs cleanup, and marks success only
 * after every check.
 */
package com.melnetia.vampiredagger;

import io.netty.buffer.Unpooled;

import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.animal.Cod;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("vampiredagger")
@PrefixGameTestTemplate(false)
public final class FeedingFlightGameTests {
    @GameTest(m_177046_ = "empty")
    public static void bloodMealsProvideSaturation(GameTestHelper h) {
        FakePlayer p = ExpeditionGameTests.player(h);
        Cow cow = EntityType.f_20557_.m_20615_(h.m_177100_());
        WolfFixGameTests.room(h, p);
        // The cow is placed two blocks along x at the player's height to give the feeding code a
        // nearby target. Later tests reuse this spawn pattern.
        cow.m_6034_(p.m_20185_() + 2, p.m_20186_(), p.m_20189_());
        h.m_177100_().m_7967_(cow);
        try {
            Vampirism.infect(p);
            // The tick counter and `inputTick` are both 1, so the stored input counts as current.
            // With `feedTicks` at 19, a single END-phase tick is expected to finish a bite.
            p.f_19797_ = 1;
            p.m_36324_().m_38705_(10);
            p.m_36324_().m_38717_(0);
            var data = Vampirism.data(p);
            data.m_128405_("inputTick", 1);
            data.m_128405_("target", cow.m_19879_());
            data.m_128405_("feedTicks", 19);
            Vampirism.tick(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p));
            // Food starts at 10 with zero saturation and must end at exactly 12, so one bite adds
            // two food. Saturation must also rise above 2.
            h.m_246336_(p.m_36324_().m_38702_() == 12
                && p.m_36324_().m_38722_() > 2,
                "Draining blood now also builds a saturation buffer");

            // Food and saturation are reset so the bottle is measured from the same start: 10 + 6
            // = 16. Saturation is compared within 0.001 because 7.2 is not exact as a float.
            p.m_36324_().m_38705_(10);
            p.m_36324_().m_38717_(0);
            var bottle = new ItemStack(Expansion.BLOOD_BOTTLE.get());
            bottle.m_41671_(h.m_177100_(), p);
            h.m_246336_(p.m_36324_().m_38702_() == 16
                && Math.abs(p.m_36324_().m_38722_() - 7.2F) < .001F,
                "Blood bottle provides six food and 7.2 saturation");
        } finally {
            p.m_146870_();
            cow.m_146870_();
        }
        h.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void batCopiesAllRendererRotations(GameTestHelper h) {
        FakePlayer p = ExpeditionGameTests.player(h);
        Bat bat = EntityType.f_20549_.m_20615_(h.m_177100_());
        try {
            // The yaws include ±179 near the wrap point. For -179 the previous yaw becomes -184,
            // and the exact `==` checks require it to be copied as given rather than normalised.
            for (float yaw : new float[]{0F, 90F, -90F, 179F, -179F}) {
                p.m_146922_(yaw);
                p.f_19859_ = yaw - 5F;
                p.m_146926_(25F);
                p.f_19860_ = 20F;
                BatBody.copyRenderState(p, bat);
                h.m_246336_(bat.f_20883_ == yaw && bat.f_20885_ == yaw && bat.m_146908_() == yaw,
                    "Bat body and head follow view yaw");
                // The player's previous yaw must land in both the bat's previous body and previous
                // head fields. Pitch 25 and previous pitch 20 are checked separately.
                h.m_246336_(bat.f_20884_ == p.f_19859_ && bat.f_20886_ == p.f_19859_
                    && bat.f_19860_ == 20F && bat.m_146909_() == 25F,
                    "Renderer interpolation receives previous rotations and pitch");
            }
        } finally {
            p.m_146870_();
            bat.m_146870_();
        }
        h.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void flightBloodCostsOnePerTwoSecondsOnlyWhileFlying(GameTestHelper h) {
        FakePlayer p = ExpeditionGameTests.player(h);
        try {
            Vampirism.infect(p);
            // Food starts at 20 so each upkeep charge shows as a one-point drop.
            p.m_36324_().m_38705_(20);
            h.m_246336_(BatForm.start(p, 3), "Bat starts");

            // Eighty grounded ticks, twice the charge interval, must cost nothing.
            p.m_6853_(true);
            for (int i = 0; i < 80; i++) BatForm.tick(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p));
            h.m_246336_(p.m_36324_().m_38702_() == 20,
                "Standing on the ground never incurs flight upkeep");

            p.m_6853_(false);
            // Thirty-nine airborne ticks stay free and the fortieth costs one point. Forty ticks
            // is two seconds at 20 ticks per second.
            for (int i = 0; i < 39; i++) BatForm.tick(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p));
            h.m_246336_(p.m_36324_().m_38702_() == 20,
                "No upkeep before forty actual flight ticks");
            BatForm.tick(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p));
            h.m_246336_(p.m_36324_().m_38702_() == 19,
                "One blood point per two seconds of actual flight");

            // With this ability flag cleared, the player is airborne but not flying. Forty such
            // ticks would be a full interval, so any charge here would mean the fall was counted.
            p.m_150110_().f_35935_ = false;
            for (int i = 0; i < 40; i++) BatForm.tick(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p));
            h.m_246336_(p.m_36324_().m_38702_() == 19,
                "Falling without flight does not incur flight upkeep");

            // With the flag restored, another 40 ticks cost exactly one more point (19 → 18).
            p.m_150110_().f_35935_ = true;
            for (int i = 0; i < 40; i++) BatForm.tick(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p));
            h.m_246336_(p.m_36324_().m_38702_() == 18,
                "Resumed flight uses the same rate");
            BatForm.stop(p);
            // Stopping the form must remove the stored `batFlightTicks` entry.
            h.m_246336_(!Vampirism.data(p).m_128441_("batFlightTicks"),
                "Returning clears flight accounting");
        } finally {
            // `stop` is repeated in `finally` so bat form is ended even when an earlier check
            // throws.
            BatForm.stop(p);
            p.m_146870_();
        }
        h.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void hybridEatsOrdinaryFoodInBothForms(GameTestHelper h) {
        FakePlayer p = ExpeditionGameTests.player(h);
        try {
            // Runs once in human appearance and once in wolf form. `beast(p, true)` is reapplied
            // each round before the `wolfForm` flag is overridden.
            for (boolean beast : new boolean[]{false, true}) {
                WolfFixGameTests.beast(p, true);
                Vampirism.data(p).m_128379_("wolfForm", beast);
                p.m_36324_().m_38705_(8);
                p.m_36324_().m_38717_(0);
                // Two items are held, and food must go from 8 to 16 after eating.
                var food = new ItemStack(Items.f_42580_, 2);
                p.m_21008_(InteractionHand.MAIN_HAND, food);

                // Both the right-click and the use-start events go through the bus so every
                // registered handler can cancel them. The check requires that none do.
                PlayerInteractEvent.RightClickItem click =
                    new PlayerInteractEvent.RightClickItem(p, InteractionHand.MAIN_HAND);
                MinecraftForge.EVENT_BUS.post(click);
                LivingEntityUseItemEvent.Start start =
                    new LivingEntityUseItemEvent.Start(p, food, 32);
                MinecraftForge.EVENT_BUS.post(start);
                h.m_246336_(!click.isCanceled() && !start.isCanceled(),
                    "Neither server interaction nor use-start blocks hybrid food");

                // Eating is finished directly on the stack, without waiting out the use duration,
                // so only the food gain is measured.
                food.m_41671_(h.m_177100_(), p);
                h.m_246336_(p.m_36324_().m_38702_() == 16
                    && p.m_36324_().m_38722_() > 0,
                    "Ordinary food actually feeds hybrid in either form");
            }

            // Clearing `packMember` and `wolfForm` leaves an infected non-hybrid, whose use-start
            // for an ordinary food item must be canceled.
            Vampirism.data(p).m_128379_("packMember", false);
            Vampirism.data(p).m_128379_("wolfForm", false);
            LivingEntityUseItemEvent.Start blocked =
                new LivingEntityUseItemEvent.Start(p, new ItemStack(Items.f_42406_), 32);
            MinecraftForge.EVENT_BUS.post(blocked);
            h.m_246336_(blocked.isCanceled(), "Pure vampires still cannot eat ordinary food");

            // `beast(p, false)` sets up what the message calls an ordinary werewolf. Its use-start
            // must not be canceled.
            WolfFixGameTests.beast(p, false);
            blocked = new LivingEntityUseItemEvent.Start(p, new ItemStack(Items.f_42406_), 32);
            MinecraftForge.EVENT_BUS.post(blocked);
            h.m_246336_(!blocked.isCanceled(),
                "Ordinary werewolves can also eat in beast form");
        } finally {
            p.m_146870_();
        }
        h.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void hybridHuntsForFoodAndRageOncePerKill(GameTestHelper h) {
        FakePlayer p = ExpeditionGameTests.player(h);
        WolfFixGameTests.room(h, p);
        try {
            for (boolean beast : new boolean[]{false, true}) {
                WolfFixGameTests.beast(p, true);
                Vampirism.data(p).m_128379_("wolfForm", beast);
                // Rage starts at 20 and food at 8, so one kill must show as +10 rage and +6 food
                // (30 and 14).
                Vampirism.data(p).m_128405_("packRage", 20);
                p.m_36324_().m_38705_(8);
                p.m_36324_().m_38717_(0);
                Cow cow = EntityType.f_20557_.m_20615_(h.m_177100_());
                cow.m_6034_(p.m_20185_() + 2, p.m_20186_(), p.m_20189_());
                h.m_177100_().m_7967_(cow);
                // Health is dropped to 1 before a 30-point player attack, so the hit kills the cow
                // with the player as attacker. The reward then has to arrive through normal death
                // handling, not a direct call.
                cow.m_21153_(1F);
                cow.m_6469_(p.m_269291_().m_269075_(p), 30F);
                h.m_246336_(p.m_36324_().m_38702_() == 14
                    && Vampirism.data(p).m_128451_("packRage") == 30,
                    "Animal kill feeds hybrid and restores rage in either form");
                // Calling `killed` again for the same cow must change nothing, so a kill rewards
                // only once.
                HybridHunting.killed(new LivingDeathEvent(cow, p.m_269291_().m_269075_(p)));
                h.m_246336_(p.m_36324_().m_38702_() == 14
                    && Vampirism.data(p).m_128451_("packRage") == 30,
                    "Repeated death notification cannot duplicate food");
                // Each round spawns its own cow and removes it before the next round.
                cow.m_146870_();
            }
        } finally {
            p.m_146870_();
        }
        h.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void huntingRejectsCanceledDeathsPetsAndNonHybrids(GameTestHelper h) {
        FakePlayer p = ExpeditionGameTests.player(h);
        // These entities are created but never added to the level. `prey` and `killed` are called
        // on them directly.
        Cow cow = EntityType.f_20557_.m_20615_(h.m_177100_());
        Wolf wolf = EntityType.f_20499_.m_20615_(h.m_177100_());
        Zombie zombie = EntityType.f_20501_.m_20615_(h.m_177100_());
        Villager villager = EntityType.f_20492_.m_20615_(h.m_177100_());
        Cod fish = EntityType.f_20556_.m_20615_(h.m_177100_());
        try {
            WolfFixGameTests.beast(p, true);
            p.m_36324_().m_38705_(8);
            // Taming the wolf to the player makes it a pet, which `prey` must reject.
            wolf.m_21828_(p);
            h.m_246336_(!HybridHunting.prey(wolf) && !HybridHunting.prey(zombie)
                && !HybridHunting.prey(villager) && HybridHunting.prey(fish),
                "Only eligible animals/fish, not pets, monsters or villagers");

            LivingDeathEvent canceled =
                new LivingDeathEvent(cow, p.m_269291_().m_269075_(p));
            // The canceled event goes straight to `killed`, so the handler itself must honour the
            // cancel flag.
            canceled.setCanceled(true);
            HybridHunting.killed(canceled);
            h.m_246336_(p.m_36324_().m_38702_() == 8,
                "Canceled death does not feed");

            // With `infected` cleared the player is a non-hybrid wolf, and food must stay at 8.
            Vampirism.data(p).m_128379_("infected", false);
            HybridHunting.killed(new LivingDeathEvent(cow, p.m_269291_().m_269075_(p)));
            h.m_246336_(p.m_36324_().m_38702_() == 8,
                "Ordinary wolves do not receive hybrid food rewards");

            Vampirism.data(p).m_128379_("infected", true);
            // Caps: food 19 + 6 must hold at 20, and rage 99 + 10 must hold at 100.
            p.m_36324_().m_38705_(19);
            Vampirism.data(p).m_128405_("packRage", 99);
            HybridHunting.killed(new LivingDeathEvent(cow, p.m_269291_().m_269075_(p)));
            h.m_246336_(p.m_36324_().m_38702_() == 20
                && Vampirism.data(p).m_128451_("packRage") == 100,
                "Food and rage remain capped");
        } finally {
            p.m_146870_();
            cow.m_146870_();
            wolf.m_146870_();
            zombie.m_146870_();
            villager.m_146870_();
            fish.m_146870_();
        }
        h.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void hybridCannotDrainLivingAnimals(GameTestHelper h) {
        FakePlayer p = ExpeditionGameTests.player(h);
        Cow cow = EntityType.f_20557_.m_20615_(h.m_177100_());
        WolfFixGameTests.room(h, p);
        cow.m_6034_(p.m_20185_() + 2, p.m_20186_(), p.m_20189_());
        h.m_177100_().m_7967_(cow);
        try {
            Vampirism.data(p).m_128379_("infected", true);
            h.m_246336_(Vampirism.canFeed(p, cow),
                "Ordinary vampire can still feed on a cow");

            Vampirism.data(p).m_128379_("packMember", true);
            h.m_246336_(!Vampirism.canFeed(p, cow),
                "Hybrid cannot drain animals, even in human appearance");
            Vampirism.input(p, cow.m_19879_(), false);
            h.m_246336_(!Vampirism.data(p).m_128441_("target"),
                "Server rejects hybrid feeding packet");
        } finally {
            p.m_146870_();
            cow.m_146870_();
        }
        h.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void packMembershipTravelsInEntityState(GameTestHelper h) {
        FakePlayer p = ExpeditionGameTests.player(h);
        // The buffer is released in `finally`.
        var buf = new FriendlyByteBuf(Unpooled.buffer());
        try {
            WolfFixGameTests.beast(p, true);
            Vampirism.data(p).m_128379_("wolfForm", false);
            // State for a human-appearance hybrid is encoded and decoded through one buffer. The
            // pack, infected and wolf flags must survive the round trip.
            BloodNetwork.State state = BloodNetwork.state(p);
            state.encode(buf);
            BloodNetwork.State decoded = BloodNetwork.State.decode(buf);
            h.m_246336_(decoded.pack() && decoded.infected() && !decoded.wolf(),
                "Client can identify human-appearance hybrid for food and feeding controls");
        } finally {
            buf.release();
            p.m_146870_();
        }
        h.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void unusableDaggerDoesNotApplyHungerInForms(GameTestHelper h) {
        FakePlayer p = ExpeditionGameTests.player(h);
        try {
            // The dagger stays in the main hand through both rounds.
            p.m_21008_(InteractionHand.MAIN_HAND,
                new ItemStack(VampireDaggerMod.VAMPIRE_DAGGER.get()));
            for (boolean bat : new boolean[]{false, true}) {
                WolfFixGameTests.beast(p, true);
                if (bat) {
                    // In the bat round the wolf pack is stopped and `packMember` cleared before
                    // bat form starts.
                    WolfPack.stop(p);
                    Vampirism.data(p).m_128379_("packMember", false);
                    h.m_246336_(BatForm.start(p, 3), "Bat starts for dagger hunger test");
                }
                // The persistent flag is set alongside a 25-tick effect, then a full END tick is
                // posted on the bus. After that tick the effect must be gone in both forms.
                p.getPersistentData().m_128379_("vampiredagger:our_hunger", true);
                p.m_7292_(new MobEffectInstance(MobEffects.f_19612_, 25, 0));
                MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(
                    TickEvent.Phase.END, p));
                h.m_246336_(!p.m_21023_(MobEffects.f_19612_),
                    "Held but unusable dagger cannot retain its hunger penalty");
            }
        } finally {
            p.m_146870_();
        }
        h.m_177412_();
    }
}
