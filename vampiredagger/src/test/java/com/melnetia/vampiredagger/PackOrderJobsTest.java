/*
 * Tests the mod's pack, Silver Order, faction and notice behaviour against a running game. Each
 * test takes the shared Launcher from StartTest, joins a player at its own x column along the x
 * axis, and spawns what it needs there. It then acts as the player or the client through
 * interactions, network packets and mouse or key input, ticks the game, and checks data tags,
 * health, targets, screens and blocks. The helpers at the top build the player, spawn entities,
 * dig, send one order intent per tick and read the client's notice inbox by reflection. Because
 * the game instance is shared, each test discards its entities in a finally block and restores any
 * level time or blocks it changed.
 */
package com.melnetia.vampiredagger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melnetia.vampiredagger.client.NoticesClient;
import com.melnetia.vampiredagger.client.OrderScreen;
import com.melnetia.vampiredagger.client.PackScreen;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.standin.Launcher;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Jobs J20–J35: the pack, the Silver Order, factions and notices, driven through the loaded mod as the game drives them. */
class PackOrderJobsTest {
    /**
     * Shorthand for the hand passed to the hand setters and interactions throughout.
     */
    static final InteractionHand MAIN = InteractionHand.MAIN_HAND;

    /** A joined player at (x, 80, 0) facing +x, its hand empty (joining hands it the guide); it is also the client's player. */
    static ServerPlayer player(Launcher game, String name, int x) {
        ServerPlayer p = game.join(name);
        p.m_21008_(MAIN, ItemStack.f_41583_);
        p.m_6034_(x + .5, 80, .5);
        p.m_146922_(-90);
        // Passes null to the client's m_91152_, the same call the tests make after checking an
        // opened screen, so a player always starts with the client in one state.
        Minecraft.m_91087_().m_91152_(null);
        return p;
    }

    /**
     * Creates the entity in the server's first level at height 80, the player's height, so mobs
     * and player share a plane. Callers pass .5 offsets to land on block centres.
     */
    static <T extends Entity> T spawn(EntityType<T> type, double x, double z) {
        T e = type.m_20615_(StartTest.game().server.m_129783_());
        e.m_6034_(x, 80, z);
        e.m_9236_().m_7967_(e);
        return e;
    }

    /**
     * The player digs the block as the user does: after a tick, in which the client player takes its place, looks at it
     * with the mouse and holds the attack key until the block is gone or as long as the client's digging takes to
     * break it (a tick's destroy progress, BlockState.m_60625_, each tick, after the 5 ticks the client waits after a
     * broken block), then lets go.
     */
    static void dig(ServerPlayer p, BlockPos pos) {
        BlockState state = p.m_9236_().m_8055_(pos);
        // The per-tick progress and the state are both read before any tick. The loop compares the
        // state by reference, so it ends as soon as the block is replaced by anything else.
        float perTick = state.m_60625_(p, p.m_9236_(), pos);
        StartTest.game().tick();
        ClientJobsTest.lookAt(new Vec3(pos.m_123341_() + .5, pos.m_123342_() + .1, pos.m_123343_() + .5));
        ClientJobsTest.mouse(0, GLFW.GLFW_PRESS);
        // Worked example: a perTick of 0.05 gives 1 / 0.05 + 6 = 26, so at most 27 ticks run,
        // which covers 20 ticks of progress plus the client's 5-tick wait. The loop stops early
        // once the block has changed.
        for (int i = 0; i <= 1 / perTick + 6 && p.m_9236_().m_8055_(pos) == state; i++) StartTest.game().tick();
        ClientJobsTest.mouse(0, GLFW.GLFW_RELEASE);
    }

    /** One client intent per game tick, as the server accepts them. */
    static void intent(Launcher game, int op, int id, int npc) {
        game.tick();
        // The npc argument is an entity id taken from m_19879_ of the NPC being spoken to; j31
        // sends its own Intent with -1 there.
        BloodNetwork.CHANNEL.sendToServer(new OrderNetwork.Intent(op, id, npc));
    }

    static Notices.Inbox clientInbox() throws ReflectiveOperationException {
        // The inbox is a private static field, so it is read with get(null); renaming the field
        // makes this throw NoSuchFieldException.
        Field inbox = NoticesClient.class.getDeclaredField("inbox");
        inbox.setAccessible(true);
        return (Notices.Inbox) inbox.get(null);
    }

    /**
     * Only works on translatable text: a literal component makes the cast throw, which is why j35
     * reads its literal "info" body with getString instead.
     */
    static String key(Component text) { return ((TranslatableContents) text.m_214077_()).m_237508_(); }

    /**
     * Used from finally blocks so entities never outlive their test, even when an assertion fails.
     */
    static void discard(Entity... entities) { for (Entity e : entities) e.m_146870_(); }

    @Test
    void j20HitSettlerClawTurnsOnThePlayerAndAlertsItsNeighbour() {
        ServerPlayer p = player(StartTest.game(), "j20", 23000);
        Werewolf claw = spawn(OrderContent.WOLVES.get("werewolf_claw").get(), 23003.5, .5);
        Werewolf neighbour = spawn(OrderContent.WOLVES.get("werewolf_tracker").get(), 23020.5, .5);
        BlockPos home = new BlockPos(23010, 80, 0);
        // Both wolves get the same home and a null second argument, which makes them neighbours.
        // The neighbour stands 17 blocks from the claw and 10 from the home.
        claw.settlementHome(home, null);
        neighbour.settlementHome(home, null);
        try {
            assertTrue(claw.m_6469_(p.m_269291_().m_269075_(p), 4));
            // A hit of 4 is expected to leave 28 health.
            assertEquals(28F, claw.m_21223_(), 1e-4F);
            assertSame(p, claw.m_5448_());
            assertTrue(claw.transformed());
            assertSame(p, neighbour.m_5448_());
        } finally { discard(claw, neighbour, p); }
    }

    @Test
    void j20AlphaFightsInWolfFormAndHandsItsTargetToThePackOnTheLeapTick() {
        Launcher game = StartTest.game();
        ServerPlayer p = player(game, "j20b", 24400);
        Werewolf alpha = spawn(OrderContent.WOLVES.get("werewolf_alpha").get(), 24405.5, .5);
        Werewolf tracker = spawn(OrderContent.WOLVES.get("werewolf_tracker").get(), 24410.5, .5);
        try {
            alpha.m_6710_(p);
            // After 77 ticks the alpha has transformed, yet the tracker, 5 blocks away, still has
            // no target; only the 78th tick hands it the player.
            for (int i = 0; i < 77; i++) game.tick();
            assertTrue(alpha.transformed());
            assertNull(tracker.m_5448_());
            game.tick();
            assertSame(p, tracker.m_5448_());
        } finally { discard(alpha, tracker, p); }
    }

    @Test
    void j21SettlerTillsDirtBesideItsFarmAndPlantsWheatFromItsSeeds() {
        Launcher game = StartTest.game();
        ServerLevel level = game.server.m_129783_();
        long time = level.m_46468_();
        BlockPos farm = new BlockPos(23100, 80, 0), spot = farm.m_122029_();
        // Level time is pinned at 1000 for the test and put back in the finally block, since the
        // server is shared.
        level.m_8615_(1000);
        level.m_46597_(spot.m_7495_(), Blocks.f_50493_.m_49966_());
        Werewolf wolf = spawn(OrderContent.WOLVES.get("werewolf_tracker").get(), spot.m_123341_() + .5, .5);
        wolf.settlementHome(farm, farm);
        try {
            // A single tick is enough: the block under spot must turn into f_50093_ and spot must
            // hold f_50092_.
            game.tick();
            assertTrue(level.m_8055_(spot.m_7495_()).m_60713_(Blocks.f_50093_));
            assertTrue(level.m_8055_(spot).m_60713_(Blocks.f_50092_));
            // The settler's harvest container is expected to hold 15 of Items.f_42404_ after
            // planting.
            assertEquals(15, wolf.harvest.m_18947_(Items.f_42404_));
        } finally {
            level.m_8615_(time);
            level.m_46597_(spot, Blocks.f_50016_.m_49966_());
            level.m_46597_(spot.m_7495_(), Blocks.f_50016_.m_49966_());
            discard(wolf);
        }
    }

    @Test
    void j21FedPennedCowsBreedACalfOfThePenAndSettlersWithFoodAndBedsHaveAChild() {
        Launcher game = StartTest.game();
        ServerLevel level = game.server.m_129783_();
        long time = level.m_46468_();
        BlockPos pen = new BlockPos(23150, 80, 0);
        level.m_8615_(1000);
        // Lays a floor one block below pen, 7 blocks wide in x and 10 long in z (-3 to 6), under
        // the beds and animals.
        for (BlockPos pos : BlockPos.m_121940_(pen.m_7918_(-3, -1, -3), pen.m_7918_(3, -1, 6))) level.m_46597_(pos, Blocks.f_50069_.m_49966_());
        // A player looking south places three beds from its hand by use clicks on the pen's floor: feet at z 5, heads at z 6.
        ServerPlayer placer = player(game, "j21beds", 23150);
        placer.m_6034_(23151.5, 80, 2.5);
        placer.m_21008_(MAIN, new ItemStack(Blocks.f_50028_, 3));
        // Each use click targets x 23150.5, 23151.5 and 23152.5 at z 5.5, one bed per click from
        // the stack of 3.
        for (int i = 0; i < 3; i++) ClientJobsTest.useAt(game, new Vec3(23150.5 + i, 80, 5.5));
        discard(placer);
        Werewolf mother = spawn(OrderContent.WOLVES.get("werewolf_tracker").get(), 23150.5, .5);
        Werewolf father = spawn(OrderContent.WOLVES.get("werewolf_tracker").get(), 23151.5, .5);
        Cow cow = spawn(EntityType.f_20557_, 23149.5, 1.5), partner = spawn(EntityType.f_20557_, 23150.5, 1.5);
        mother.female(true);
        father.female(false);
        for (Werewolf w : new Werewolf[] {mother, father}) {
            w.settlementHome(pen, pen);
            // The harvest is cleared before 20 of Items.f_42405_ are added, so both settlers hold
            // exactly that stock.
            w.harvest.m_6211_();
            w.harvest.m_19173_(new ItemStack(Items.f_42405_, 20));
        }
        for (Cow c : new Cow[] {cow, partner}) c.getPersistentData().m_128356_("PackPen", pen.m_121878_());
        Cow calf = null;
        Werewolf child = null;
        try {
            // Runs up to 1500 ticks and stops once both a young cow and a young werewolf are found
            // within 12 blocks of the pen.
            for (int i = 0; i < 1500 && (calf == null || child == null); i++) {
                game.tick();
                if (calf == null) calf = level.m_6443_(Cow.class, new AABB(pen).m_82400_(12), Cow::m_6162_).stream().findFirst().orElse(null);
                if (child == null) child = level.m_6443_(Werewolf.class, new AABB(pen).m_82400_(12), Werewolf::m_6162_).stream().findFirst().orElse(null);
            }
            assertTrue(calf != null && calf.getPersistentData().m_128454_("PackPen") == pen.m_121878_() && calf.m_21532_(), "the calf inherits the pen");
            assertTrue(cow.m_146764_() > 0 && !cow.m_27593_(), "the parents wait out of love");
            assertTrue(child != null && child.settler(), "three beds make room for a child");
        } finally {
            level.m_8615_(time);
            // Clears the six bed blocks the placer made: x offsets 0 to 2 at z 5 and 6.
            for (int i = 0; i < 3; i++) for (int z = 5; z <= 6; z++) level.m_46597_(pen.m_7918_(i, 0, z), Blocks.f_50016_.m_49966_());
            discard(mother, father, cow, partner);
            if (calf != null) discard(calf);
            if (child != null) discard(child);
        }
    }

    @Test
    void j23EnvoyOpensThePackWindowAndTwoTrialsThroughIntentsMakeAPackMember() {
        Launcher game = StartTest.game();
        ServerPlayer p = player(game, "j23", 23200);
        PackEnvoy envoy = spawn(OrderContent.ENVOY.get(), 23202.5, .5);
        int npc = envoy.m_19879_();
        try {
            p.m_36157_(envoy, MAIN);
            // Interacting with the envoy must open a PackScreen on the client, which is then
            // closed before the intents go out.
            assertInstanceOf(PackScreen.class, Minecraft.m_91087_().f_91080_);
            Minecraft.m_91087_().m_91152_(null);
            intent(game, 11, 0, npc);
            for (int i = 0; i < 3; i++) {
                VampireEntity vampire = spawn(VampireDaggerMod.VAMPIRE.get(), 23210.5, .5);
                vampire.m_6469_(p.m_269291_().m_269075_(p), 1000);
                discard(vampire);
            }
            // Three vampires were killed between intent 11 and this one, yet the later op 13 still
            // leaves the player outside the pack.
            intent(game, 12, 1, npc);
            intent(game, 13, 0, npc);
            assertFalse(WolfPack.member(p), "one trial is not enough");
            p.m_150109_().m_6836_(1, new ItemStack(Items.f_42579_, 2));
            p.m_150109_().m_6836_(2, new ItemStack(Items.f_42579_, 2));
            intent(game, 12, 0, npc);
            // Four items split 2 and 2 over slots 1 and 2 leave 1, so the payment takes 3 across
            // both slots.
            assertEquals(1, InventoryPayment.count(p, Items.f_42579_));
            intent(game, 13, 0, npc);
            assertTrue(WolfPack.member(p));
            // Membership is also expected to set the faction "side" tag to 3.
            assertEquals(3, Vampirism.data(p).m_128451_("side"));
        } finally { discard(envoy, p); }
    }

    @Test
    void j24FormPowerPacketTransformsForSevenRageAndKillsGivePackXp() {
        ServerPlayer p = player(StartTest.game(), "j24", 23300);
        CompoundTag d = Vampirism.data(p);
        d.m_128379_("packMember", true);
        d.m_128405_("packSkill0", 1);
        d.m_128405_("packRage", 100);
        Zombie zombie = spawn(EntityType.f_20501_, 23302.5, .5);
        try {
            // With rank 1 in packSkill0 and 100 rage, power 0 switches wolf form on and costs 7
            // rage (100 to 93).
            BloodNetwork.CHANNEL.sendToServer(new BloodNetwork.PowerAction(0, true));
            assertTrue(WolfPack.form(p));
            assertEquals(93, d.m_128451_("packRage"));
            zombie.m_6469_(p.m_269291_().m_269075_(p), 1000);
            // Killing the zombie with a 1000 hit is expected to give 6 pack xp.
            assertEquals(6, d.m_128451_("packXp"));
        } finally { discard(zombie, p); }
    }

    @Test
    void j25StrikePacketClawsForFifteenAtRankOneAndASecondClawWaitsForTheCooldown() {
        Launcher game = StartTest.game();
        ServerPlayer p = player(game, "j25", 23400);
        CompoundTag d = Vampirism.data(p);
        d.m_128379_("packMember", true);
        d.m_128379_("wolfForm", true);
        d.m_128405_("packSkill0", 1);
        Pig first = spawn(EntityType.f_20510_, 23402.5, .5), second = spawn(EntityType.f_20510_, 23402.5, 1.5);
        for (Pig pig : new Pig[] {first, second}) {
            // Max health is raised to 40 before health is set, since health cannot exceed the max.
            pig.m_21051_(Attributes.f_22276_).m_22100_(40);
            pig.m_21153_(40);
        }
        try {
            BloodNetwork.CHANNEL.sendToServer(new WolfClaws.Strike(first.m_19879_(), true));
            // The second strike, sent at once with false, must do nothing: the second pig keeps 40
            // while the first drops by 15 to 25.
            BloodNetwork.CHANNEL.sendToServer(new WolfClaws.Strike(second.m_19879_(), false));
            assertEquals(25F, first.m_21223_(), 1e-4F);
            assertEquals(40F, second.m_21223_(), 1e-4F);
            // After 12 ticks the cooldown has passed, and the same strike now takes the second pig
            // from 40 to 25.
            for (int i = 0; i < 12; i++) game.tick();
            BloodNetwork.CHANNEL.sendToServer(new WolfClaws.Strike(second.m_19879_(), false));
            assertEquals(25F, second.m_21223_(), 1e-4F);
        } finally { discard(first, second, p); }
    }

    @Test
    void j26WolfFormFellsLogsEightTimesFasterBareHandedAndEndsOnADimensionChange() {
        Launcher game = StartTest.game();
        ServerPlayer p = player(game, "j26", 23500);
        ClientJobsTest.wolf(p);
        BlockState log = Blocks.f_49999_.m_49966_();
        BlockPos pos = new BlockPos(23502, 80, 0);
        try {
            // In wolf form the bare-handed dig speed on this log is expected to be 8, and 1 once
            // an item is held.
            assertEquals(8F, p.getDigSpeed(log, pos));
            p.m_21008_(MAIN, new ItemStack(Items.f_42579_));
            assertEquals(1F, p.getDigSpeed(log, pos));
            game.server.m_129783_().m_46597_(pos, log);
            dig(p, pos);
            assertTrue(game.server.m_129783_().m_8055_(pos).m_60713_(Blocks.f_49999_), "in form, a held item keeps the left click off blocks");
            // The block is cleared before the player is moved into the NightTravel.NIGHT level,
            // after which the form must be off.
            game.server.m_129783_().m_46597_(pos, Blocks.f_50016_.m_49966_());
            p.m_8999_(game.server.m_129880_(NightTravel.NIGHT), 23500.5, 80, .5, 0, 0);
            assertFalse(WolfPack.form(p));
        } finally { discard(p); }
    }

    @Test
    void j27BreakingTheRootOfAFiveLogSpruceFellsTheOtherFour() {
        Launcher game = StartTest.game();
        ServerLevel level = game.server.m_129783_();
        ServerPlayer p = player(game, "j27", 23600);
        ClientJobsTest.wolf(p);
        BlockPos root = new BlockPos(23602, 80, 0);
        // Five logs stand from the root upward, with a block of f_50050_ on top at height 5 that
        // the finally block removes.
        for (int i = 0; i < 5; i++) level.m_46597_(root.m_6630_(i), Blocks.f_50000_.m_49966_());
        level.m_46597_(root.m_6630_(5), Blocks.f_50050_.m_49966_());
        try {
            // The server takes the client's STOP before its level tick, which fells the rest.
            dig(p, root);
            for (int i = 0; i < 5; i++) assertTrue(level.m_8055_(root.m_6630_(i)).m_60795_(), "log " + i);
            // All five logs are expected as dropped items, counted around the middle log at height
            // 2.
            assertEquals(5, ExpansionItemsTest.dropped(level, root.m_6630_(2), Blocks.f_50000_.m_5456_()));
        } finally {
            level.m_46597_(root.m_6630_(5), Blocks.f_50016_.m_49966_());
            discard(p);
        }
    }

    @Test
    void j28HunterHitOnAnUninfectedPlayerIsCancelledAndMonstersHuntHunters() {
        Launcher game = StartTest.game();
        ServerPlayer p = player(game, "j28", 23700);
        HunterGeneral general = spawn(OrderContent.GENERAL.get(), 23703.5, .5);
        Zombie zombie = null;
        try {
            float health = p.m_21223_();
            // The general's hit of 6 returns false and leaves health unchanged.
            assertFalse(p.m_6469_(p.m_269291_().m_269333_(general), 6));
            assertEquals(health, p.m_21223_());
            // Lifting the player to y 200 puts it 120 blocks above the mobs at y 80; the zombie, 5
            // blocks from the general, must then pick the general within 200 ticks.
            p.m_6034_(23700.5, 200, .5);
            zombie = spawn(EntityType.f_20501_, 23708.5, .5);
            for (int i = 0; i < 200 && zombie.m_5448_() == null; i++) game.tick();
            assertSame(general, zombie.m_5448_());
        } finally {
            discard(general, p);
            if (zombie != null) discard(zombie);
        }
    }

    /** The user holds the use key for the 20 ticks of a drink (the client takes the held bottle with the first tick). */
    static void drink(Launcher game) {
        ClientJobsTest.mouse(1, GLFW.GLFW_PRESS);
        // 21 ticks: the first tick lets the client take the bottle, then the 20 ticks of drinking.
        for (int i = 0; i < 21; i++) game.tick();
        ClientJobsTest.mouse(1, GLFW.GLFW_RELEASE);
    }

    @Test
    void j29SurvivalUseOfACreativeBottleOnlyGetsANoticeAndACreativeDrinkMakesAWerewolf() throws ReflectiveOperationException {
        Launcher game = StartTest.game();
        ServerPlayer p = player(game, "j29", 23800);
        ItemStack bottle = new ItemStack(CreativeFactionBottle.ITEMS.get(CreativeFactionBottle.Form.WEREWOLF).get());
        p.m_21008_(MAIN, bottle);
        try {
            // A right click in survival only posts a notice, whose translation key the client
            // inbox shows after one tick.
            ClientJobsTest.click(1);
            game.tick();
            assertEquals("creative.bottle.only", key(clientInbox().current().body()));
            p.m_143403_(GameType.CREATIVE);
            drink(game);
            assertTrue(WolfPack.member(p) && WolfPack.form(p));
            assertEquals(3, Vampirism.data(p).m_128451_("side"));
            // The creative drink sets the rank of all five pack skills (0 to 4) to 3, and leaves
            // the bottle stack at 1.
            for (int i = 0; i < 5; i++) assertEquals(3, WolfPack.rank(p, i));
            assertEquals(1, bottle.m_41613_());
            // In wolf form the client, which knows its player is creative, lets the use of a bottle through: the
            // human bottle is drunk rather than turned into a claw strike, and the form ends.
            p.m_21008_(MAIN, new ItemStack(CreativeFactionBottle.ITEMS.get(CreativeFactionBottle.Form.HUMAN).get()));
            drink(game);
            assertFalse(WolfPack.member(p) || WolfPack.form(p));
            // The human bottle is expected to clear membership and form and reset "side" to 0.
            assertEquals(0, Vampirism.data(p).m_128451_("side"));
        } finally { discard(p); }
    }

    @Test
    void j30DeerGiftsOncePerCarrotCooldownAndThePilgrimTradesThreeRelicsForACompass() {
        ServerPlayer p = player(StartTest.game(), "j30", 23900);
        WildResident deer = spawn(Discovery.RESIDENTS.get("pale_deer").get(), 23902.5, .5);
        WildResident pilgrim = spawn(Discovery.RESIDENTS.get("lost_pilgrim").get(), 23902.5, 1.5);
        WildResident bellringer = spawn(Discovery.RESIDENTS.get("blind_bellringer").get(), 23905.5, .5);
        try {
            p.m_21008_(MAIN, new ItemStack(Items.f_42619_, 2));
            // The first interaction with two of Items.f_42619_ in hand applies both effects.
            p.m_36157_(deer, MAIN);
            assertTrue(p.m_21023_(MobEffects.f_19605_) && p.m_21023_(MobEffects.f_19596_));
            p.m_21219_();
            p.m_36157_(deer, MAIN);
            assertFalse(p.m_21023_(MobEffects.f_19605_));
            assertEquals(1, p.m_21205_().m_41613_());
            p.m_21008_(MAIN, new ItemStack(Expedition.get("crypt_relic"), 3));
            // Three relics in hand buy exactly one compass, leave no relic, and raise
            // night_reputation to 1.
            p.m_36157_(pilgrim, MAIN);
            assertEquals(1, InventoryPayment.count(p, Expedition.get("castle_compass")));
            assertEquals(0, InventoryPayment.count(p, Expedition.get("crypt_relic")));
            assertEquals(1, Vampirism.data(p).m_128451_("night_reputation"));
            // The bellringer loses a target that crouches (the sneak key).
            bellringer.m_6710_(p);
            ClientJobsTest.key(GLFW.GLFW_KEY_LEFT_SHIFT, GLFW.GLFW_PRESS);
            // The sneak key is held for one tick, which must be enough for the bellringer to drop
            // its target.
            StartTest.game().tick();
            ClientJobsTest.key(GLFW.GLFW_KEY_LEFT_SHIFT, GLFW.GLFW_RELEASE);
            assertNull(bellringer.m_5448_());
        } finally { discard(deer, pilgrim, bellringer, p); }
    }

    @Test
    void j31GeneralOpensTheJournalAndAParryIntentCutsTheNextVampireHitToAQuarter() {
        ServerPlayer p = player(StartTest.game(), "j31", 24000);
        HunterGeneral general = spawn(OrderContent.GENERAL.get(), 24002.5, .5);
        // The vampire is created but never added to the level; it serves only as the entity behind
        // the damage source.
        VampireEntity vampire = VampireDaggerMod.VAMPIRE.get().m_20615_(p.m_9236_());
        CompoundTag d = Vampirism.data(p);
        try {
            p.m_36157_(general, MAIN);
            assertInstanceOf(OrderScreen.class, Minecraft.m_91087_().f_91080_);
            Minecraft.m_91087_().m_91152_(null);
            d.m_128379_("orderMember", true);
            d.m_128405_("orderSkill1", 1);
            d.m_128405_("orderStamina", 100);
            // Op 6 with id 1 and no npc (-1) costs 25 stamina (100 to 75).
            BloodNetwork.CHANNEL.sendToServer(new OrderNetwork.Intent(6, 1, -1));
            assertEquals(75, d.m_128451_("orderStamina"));
            float health = p.m_21223_();
            p.m_6469_(p.m_269291_().m_269333_(vampire), 8);
            // A hit of 8 is expected to take only 2 health, a quarter.
            assertEquals(health - 2, p.m_21223_(), 1e-4F);
        } finally { discard(general, vampire, p); }
    }

    @Test
    void orderKillsAdvanceTheQuestItsPointBuysOneRankAndLeavingKeepsIt() {
        Launcher game = StartTest.game();
        ServerPlayer p = player(game, "order", 24500);
        HunterGeneral general = spawn(OrderContent.GENERAL.get(), 24502.5, .5);
        int npc = general.m_19879_();
        CompoundTag d = Vampirism.data(p);
        try {
            intent(game, 1, 0, npc);
            for (int i = 0; i < 3; i++) {
                VampireEntity vampire = spawn(VampireDaggerMod.VAMPIRE.get(), 24510.5, .5);
                vampire.m_6469_(p.m_269291_().m_269075_(p), 1000);
                discard(vampire);
            }
            // Three vampire kills after op 1 are expected to give 1 order point and 2 silver
            // ingots when op 2 is sent.
            intent(game, 2, 0, npc);
            assertEquals(1, d.m_128451_("orderPoints"));
            assertEquals(2, InventoryPayment.count(p, Expedition.get("silver_ingot")));
            d.m_128379_("orderMember", true);
            intent(game, 4, 2, npc);
            // The second op 4 for skill 2 finds no points left, so the rank stays at 1 and points
            // at 0.
            intent(game, 4, 2, npc);
            assertEquals(1, SilverOrder.rank(p, 2));
            assertEquals(0, d.m_128451_("orderPoints"));
            intent(game, 9, 0, npc);
            assertFalse(SilverOrder.member(p));
            // After op 9 ends membership, the bought rank of 1 is kept.
            assertEquals(1, SilverOrder.rank(p, 2));
        } finally { discard(general, p); }
    }

    @Test
    void aLockedOrUnaffordableWolfPowerSpendsNothing() {
        ServerPlayer p = player(StartTest.game(), "locked", 24600);
        // Standing on stone: the tick finds it on the ground, where a pounce may start.
        p.m_9236_().m_46597_(p.m_20183_().m_7495_(), Blocks.f_50069_.m_49966_());
        StartTest.game().tick();
        CompoundTag d = Vampirism.data(p);
        d.m_128379_("packMember", true);
        d.m_128379_("wolfForm", true);
        d.m_128405_("packRage", 100);
        try {
            // Without packSkill1 the power spends nothing from 100 rage.
            BloodNetwork.CHANNEL.sendToServer(new BloodNetwork.PowerAction(1, true));
            assertEquals(100, d.m_128451_("packRage"));
            d.m_128405_("packSkill1", 1);
            d.m_128405_("packRage", 10);
            // With the skill but only 10 rage, nothing is spent and no packReady1 key is written.
            BloodNetwork.CHANNEL.sendToServer(new BloodNetwork.PowerAction(1, true));
            assertEquals(10, d.m_128451_("packRage"));
            assertFalse(d.m_128441_("packReady1"));
            d.m_128405_("packRage", 15);
            BloodNetwork.CHANNEL.sendToServer(new BloodNetwork.PowerAction(1, true));
            // 15 rage is enough and is spent down to 0, so the power costs 15.
            assertEquals(0, d.m_128451_("packRage"));
        } finally { discard(p); }
    }

    @Test
    void j32StoryIntentClaimsAChapterOnlyOnceItsFlagIsSet() {
        Launcher game = StartTest.game();
        ServerPlayer p = player(game, "j32", 24100);
        HunterGeneral general = spawn(OrderContent.GENERAL.get(), 24102.5, .5);
        CompoundTag d = Vampirism.data(p);
        d.m_128379_("orderMember", true);
        try {
            // Without orderPortalExplored, op 17 leaves the story stage at 0.
            intent(game, 17, 0, general.m_19879_());
            assertEquals(0, d.m_128451_("orderStoryStage"));
            d.m_128379_("orderPortalExplored", true);
            intent(game, 17, 0, general.m_19879_());
            assertEquals(1, d.m_128451_("orderStoryStage"));
            assertEquals(2, d.m_128451_("orderPoints"));
            assertEquals(1, InventoryPayment.count(p, Expedition.get("silver_halberd")));
            // The claimed chapter is also expected to set the player's f_36079_ to 100, besides 2
            // points and one halberd.
            assertEquals(100, p.f_36079_);
        } finally { discard(general, p); }
    }

    /**
     * J34, J33: the weaponsmith's first offer is a silver halberd for 18 emeralds; held, its reach (Forge's entity reach
     * + 1.5) hits a zombie 4 blocks ahead, where the blessed mace misses.
     */
    @Test
    void j34WeaponsmithFirstOfferIsEighteenEmeraldsForASilverHalberdThatReachesFourBlocks() {
        Launcher game = StartTest.game();
        ServerPlayer p = player(game, "j34", 24200);
        DeepTrader smith = spawn(OrderContent.TRADERS.get("hunter_weaponsmith").get(), 24202.5, .5);
        Zombie zombie = null;
        try {
            assertEquals(InteractionResult.CONSUME, p.m_36157_(smith, MAIN));
            MerchantOffer first = smith.m_6616_().get(0);
            // The offer's cost is read back from the "buy" entry of the offer's saved tag and must
            // be 18 of Items.f_42616_.
            ItemStack cost = ItemStack.m_41712_(first.m_45384_().m_128469_("buy"));
            assertTrue(cost.m_150930_(Items.f_42616_));
            assertEquals(18, cost.m_41613_());
            assertTrue(first.m_45368_().m_150930_(Expedition.get("silver_halberd")));
            p.m_150109_().m_36054_(new ItemStack(Items.f_42616_, 18));
            WorldJobsTest.trade(p, 0);
            assertEquals(1, InventoryPayment.count(p, Expedition.get("silver_halberd")));
            assertEquals(0, InventoryPayment.count(p, Items.f_42616_));
            // The trade is recorded once on the offer, and exactly 18 are given so the payment
            // leaves none.
            assertEquals(1, first.m_45371_());
            p.m_6915_();
            ItemStack halberd = WorldJobsTest.carried(p, Expedition.get("silver_halberd"));
            // The smith stands 2 blocks ahead, on the line between the player at 24200.5 and the
            // zombie spawned 4 blocks ahead at 24204.5.
            discard(smith);
            zombie = spawn(EntityType.f_20501_, 24204.5, .5);
            zombie.m_21557_(true);
            List<Float> hits = new ArrayList<>();
            // Collects the damage of each attack event on the zombie; the inner finally
            // unregisters the listener so it cannot record hits in later tests.
            Consumer<LivingAttackEvent> listener = ArsenalJobsTest.attacks(zombie, hits);
            try {
                p.m_21008_(MAIN, new ItemStack(Expedition.get("blessed_mace")));
                // A tick between changing the held item and clicking lets the client see the new
                // item before the attack.
                game.tick();
                ClientJobsTest.click(0);
                game.tick();
                assertEquals(List.of(), hits, "the mace's reach of 3 falls short");
                p.m_21008_(MAIN, halberd);
                game.tick();
                ClientJobsTest.click(0);
                game.tick();
            } finally { MinecraftForge.EVENT_BUS.unregister(listener); }
            assertEquals(1, hits.size(), "the halberd's reach of 4.5 hits");
        } finally {
            discard(smith, p);
            if (zombie != null) discard(zombie);
        }
    }

    @Test
    void j35RaidNoticePreemptsAnInfoCardOnTheClientAndTheInfoShowsAfterIt() throws ReflectiveOperationException {
        Launcher game = StartTest.game();
        ServerPlayer p = player(game, "j35", 24300);
        try {
            Notices.info(p, Component.m_237113_("info"));
            // The raid notice, posted after the info card, is expected to take the client's
            // current slot with the info card queued behind it.
            Notices.raid(p, "mark");
            Notices.Inbox inbox = clientInbox();
            assertEquals("notice.raid.mark.body", key(inbox.current().body()));
            assertEquals(1, inbox.queued());
            // After 240 ticks the raid card has given way to the queued info card, whose literal
            // body is read with getString.
            for (int i = 0; i < 240; i++) game.tick();
            assertEquals("info", inbox.current().body().getString());
        } finally { discard(p); }
    }
}
