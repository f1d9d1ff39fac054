/*
 * Drives world features end to end through a Launcher, acting through clicks, key presses,
 * movement, ticks and direct calls. The features are: a night raid after a scout kill, portal
 * travel to and from NightTravel.NIGHT, deep traders, night plants, hearing a sleeper, deep
 * creatures, portal restoration, finding and crossing a night village, night biomes and dungeons,
 * a boss's recall, castle fog and the cartographer's map. Tests that use the shared levels work at
 * their own x coordinates and restore day time or remove their entities afterwards, often in
 * finally blocks. The static helpers trade, carried, floor, region, around, plants and place serve
 * several tests.
 */
package com.melnetia.vampiredagger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import com.melnetia.vampiredagger.client.GothicFog;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.standin.Launcher;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The world's jobs (raids, night travel, traders, plants), driven from the start as the game drives them. */
class WorldJobsTest {
    /** Taking offer N on the open trading screen: pick it (its costs move from the inventory), then shift-click the result. */
    static void trade(ServerPlayer p, int index) {
        // The cast fails with ClassCastException unless a trading screen is already open for the
        // player.
        MerchantMenu menu = (MerchantMenu) p.f_36096_;
        menu.m_40063_(index);
        menu.m_40072_(index);
        // Slot 2 is shift-clicked only after the offer is chosen, so its result is taken and the
        // costs are charged against the payment slots.
        menu.m_7648_(p, 2);
    }

    /** The first stack of the item in the player's inventory. */
    static ItemStack carried(ServerPlayer p, Item item) {
        // The first matching slot in inventory order is returned, even if later slots hold more of
        // the item.
        for (int i = 0; i < p.m_150109_().m_6643_(); i++) if (p.m_150109_().m_8020_(i).m_150930_(item)) return p.m_150109_().m_8020_(i);
        // Without a match, the static ItemStack.f_41583_ is returned and never null, so callers
        // can read from it directly.
        return ItemStack.f_41583_;
    }

    static void floor(ServerLevel level, BlockPos centre, int radius) {
        // Stone is laid one block below centre over a square of side 2 × radius + 1. A radius of
        // 40 gives 81 × 81 = 6561 blocks.
        for (BlockPos pos : BlockPos.m_121940_(centre.m_7918_(-radius, -1, -radius), centre.m_7918_(radius, -1, radius)))
            level.m_46597_(pos, Blocks.f_50069_.m_49966_());
    }

    @Test
    void scoutKillMarksTheDefenderAndTheNightRaidSpawnsItsFirstWaveAroundTheVillager() {
        Launcher game = StartTest.game();
        ServerLevel level = game.server.m_129783_();
        // The day time is saved so the finally block can put it back after the test sets it to
        // 6000 and 14000.
        long time = level.m_46468_();
        ServerPlayer p = game.join("defender");
        BlockPos home = new BlockPos(31000, 70, 0);
        floor(level, home, 40);
        p.m_6034_(31000.5, 70, 0.5);
        Villager villager = EntityType.f_20492_.m_20615_(level);
        villager.m_6034_(31002.5, 70, 0.5);
        level.m_7967_(villager);
        // The village's bed, placed from the defender's hand by its use click on the floor south of it: its foot at z 1, its head at z 2.
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Blocks.f_50028_));
        // The bed is placed by a real use click so the game itself records it, as a village would.
        ClientJobsTest.useAt(game, new Vec3(31000.5, 70, 1.5));
        level.m_8615_(6000);
        VampireScout scout = Expansion.SCOUT.get().m_20615_(level);
        scout.m_6034_(31003.5, 70, 3.5);
        level.m_7967_(scout);
        // 1000 damage from the player kills the scout outright.
        scout.m_6469_(p.m_269291_().m_269075_(p), 1000F);
        assertTrue(Vampirism.data(p).m_128454_("bloodMarkUntil") > level.m_46467_(), "A scout killed by day marks the defender");
        BloodRaids data = BloodRaids.get(level);
        level.m_8615_(14000);
        // Twenty ticks after the time is set to 14000 let the raid start.
        for (int i = 0; i < 20; i++) game.tick();
        // The raid is found by the defender's UUID among all active raids, and orElseThrow fails
        // the test if none holds them.
        BloodRaids.Assault raid = data.active.values().stream().filter(a -> a.players.contains(p.m_20148_())).findFirst().orElseThrow();
        // Everything after this point runs inside try, so the raid is finished and the villager,
        // bed and day time are restored even when an assertion fails.
        try {
            assertEquals(villager.m_20183_(), raid.center);
            for (int i = 0; i < 100; i++) game.tick();
            // After a further 100 ticks, the first wave holds exactly 4 mobs.
            assertEquals(4, raid.mobs.size());
            assertTrue(raid.bar.m_8324_().contains(p), "The defender sees the raid's bar");
            for (UUID id : raid.mobs) {
                Entity mob = level.m_8791_(id);
                // horizontalDistance is square-rooted here, so the check works in blocks. The band
                // from 26 to 37 covers both ring radii with room for whole-block columns.
                double distance = Math.sqrt(BloodRaids.horizontalDistance(mob.m_20183_(), raid.center));
                // Radius 28 or 36; the columns are whole blocks, so diagonals fall a little short.
                assertTrue(distance > 26 && distance < 37, "Ring distance " + distance);
            }
        } finally {
            // Finishes the raid with false before cleanup, so it does not outlive the test.
            data.finish(level, raid, false);
            villager.m_146870_();
            // Removes both halves of the bed: the foot at z 1 and the head at z 2.
            level.m_46597_(home.m_7918_(0, 0, 1), Blocks.f_50016_.m_49966_());
            level.m_46597_(home.m_7918_(0, 0, 2), Blocks.f_50016_.m_49966_());
            level.m_8615_(time);
        }
        // Once the bed is gone, home no longer counts as a village.
        assertFalse(level.m_8802_(home), "The bed gone, no village is left");
    }

    @Test
    void walkingIntoANightPortalCarriesThePlayerToTheNightAndBack() {
        Launcher game = StartTest.game();
        ServerLevel overworld = game.server.m_129783_();
        ServerPlayer p = game.join("traveler");
        BlockPos portal = new BlockPos(30000, 70, 0);
        floor(overworld, portal, 3);
        // A column of three portal blocks, from y 70 to y 72.
        for (int y = 0; y < 3; y++) overworld.m_46597_(portal.m_6630_(y), Expansion.PORTAL.get().m_49966_());
        p.m_6034_(29999.2, 70, 0.5);
        // Starting at x 29999.2 and moving 1 along x carries the player into the portal at x 30000
        // during the move itself, with no tick between.
        p.m_6478_(MoverType.SELF, new Vec3(1, 0, 0));
        ServerLevel night = p.m_284548_();
        assertEquals(NightTravel.NIGHT, night.m_46472_());
        assertTrue(Vampirism.infected(p), "The night infects");
        // The link is stored under the source level's location, then "@", then the frame
        // position's packed long.
        assertNotNull(PortalLinks.get(night).endpoint(Level.f_46428_.m_135782_() + "@" + portal.m_121878_()), "The link is stored");
        assertTrue(NightTravel.safe(night, p.m_20183_()), "Landed on a safe pad");
        // The pad's bricks lie on the highest generated ground under the pad (or where a plant stood on it), not at the link's height 90.
        BlockPos pad = p.m_20183_().m_7495_();
        assertTrue(night.m_8055_(pad).m_60713_(Expansion.BRICKS.get()));
        int ground = Integer.MIN_VALUE;
        // The highest generated surface is taken over x −4 to 4 and z −1 to 6 around the pad, a 9
        // × 8 area. The pad may sit on that top or one below it.
        for (BlockPos pos : BlockPos.m_121940_(pad.m_7918_(-4, 0, -1), pad.m_7918_(4, 0, 6)))
            ground = Math.max(ground, night.m_7726_().m_8481_().m_214096_(pos.m_123341_(), pos.m_123343_(), Heightmap.Types.WORLD_SURFACE_WG, night, night.m_7726_().m_214994_()));
        assertTrue(pad.m_123342_() == ground - 1 || pad.m_123342_() == ground, "The pad at " + pad + " on the ground's top " + ground);
        BlockPos far = null;
        // Searches a box around the landing spot for any portal block and keeps the first one
        // found as the far frame.
        for (BlockPos pos : BlockPos.m_121940_(p.m_20183_().m_7918_(-4, -2, -4), p.m_20183_().m_7918_(4, 4, 6)))
            if (far == null && night.m_8055_(pos).m_60713_(Expansion.PORTAL.get())) far = pos.m_7949_();
        assertNotNull(far, "The far portal stands by the pad");
        for (int i = 0; i < 100; i++) game.tick();
        // The player starts 0.8 blocks short of the far portal along z and moves 0.6 into it,
        // again crossing it during the move.
        p.m_6034_(far.m_123341_() + 0.5, far.m_123342_(), far.m_123343_() - 0.8);
        p.m_6478_(MoverType.SELF, new Vec3(0, 0, 0.6));
        assertEquals(Level.f_46428_, p.m_9236_().m_46472_());
        // The return point is two blocks along negative z from the frame's base at (30000, 70, 0).
        assertEquals(new BlockPos(30000, 70, -2), p.m_20183_(), "Back at the stored return point, north of the frame");
        // One who came into the night without a portal has no return point: the portal takes them to the overworld.
        ServerPlayer stray = game.join("stray");
        // The stray is placed straight into the night level, so no link records a return point for
        // them.
        stray.m_8999_(night, far.m_123341_() + 0.5, far.m_123342_(), far.m_123343_() - 0.8, 0, 0);
        stray.m_6478_(MoverType.SELF, new Vec3(0, 0, 0.6));
        assertEquals(Level.f_46428_, stray.m_9236_().m_46472_());
    }

    @Test
    void deepTraderTakesTheNearestWorkstationsJobAndGivesReputationDiscounts() {
        Launcher game = StartTest.game();
        ServerLevel level = game.server.m_129783_();
        ServerPlayer p = game.join("customer");
        BlockPos at = new BlockPos(30500, 70, 0);
        floor(level, at, 4);
        // A workstation of kind 1 is put two blocks from the trader's spot, the nearest one it can
        // find.
        level.m_46597_(at.m_122030_(2), NightVillage.WORKSTATIONS[1].m_49966_());
        DeepTrader trader = Expedition.TRADER.get().m_20615_(level);
        trader.m_6034_(30500.5, 70, 0.5);
        level.m_7967_(trader);
        // A hundred ticks let the trader claim the workstation and take its profession.
        for (int i = 0; i < 100; i++) game.tick();
        assertEquals(1, trader.profession(), "The fletching-type workstation two blocks away");
        p.m_6034_(30500.5, 70, 2.5);
        Vampirism.data(p).m_128405_("night_reputation", 15);
        // CONSUME means the trade screen opened, which the later trade needs.
        assertEquals(InteractionResult.CONSUME, p.m_36157_(trader, InteractionHand.MAIN_HAND));
        // Two offers every deep trader makes, then the profession's own.
        CompoundTag first = trader.m_6616_().get(2).m_45384_();
        // The price is 12 ingots, and specialPrice −1 lowers it to 11 for a reputation of 15.
        assertEquals(12, ItemStack.m_41712_(first.m_128469_("buy")).m_41613_());
        assertTrue(ItemStack.m_41712_(first.m_128469_("buy")).m_150930_(Expedition.get("noctite_ingot")));
        assertTrue(ItemStack.m_41712_(first.m_128469_("sell")).m_150930_(Expedition.get("noctite_sword")));
        assertEquals(-1, first.m_128451_("specialPrice"), "Reputation 15 takes one off");
        // The sword for 11 ingots through the trading screen; the trade adds to the reputation.
        p.m_150109_().m_36054_(new ItemStack(Expedition.get("noctite_ingot"), 12));
        trade(p, 2);
        assertEquals(1, p.m_150109_().m_18947_(Expedition.get("noctite_sword")));
        // After one trade, the offer's use count is 1.
        assertEquals(1, trader.m_6616_().get(2).m_45371_());
        // Each trade raises the reputation by one, here from 15 to 16.
        assertEquals(16, Vampirism.data(p).m_128451_("night_reputation"));
        p.m_6915_();
        assertEquals(1, p.m_150109_().m_18947_(Expedition.get("noctite_ingot")), "The unspent ingot comes back");
        p.m_36157_(trader, InteractionHand.MAIN_HAND);
        // Even at reputation 16 the reopened screen shows −1 again, so the discount is set afresh
        // and does not stack per visit.
        assertEquals(-1, trader.m_6616_().get(2).m_45384_().m_128451_("specialPrice"), "A second visit does not take off more");
        p.m_6915_();
        trader.m_146870_();
    }

    @Test
    void ripeNightPlantIsHarvestedByHandAndBlackThornHurts() {
        Launcher game = StartTest.game();
        ServerLevel level = game.server.m_129783_();
        ServerPlayer p = game.join("gardener");
        BlockPos plant = new BlockPos(30700, 70, 0);
        floor(level, plant, 3);
        level.m_46597_(plant, Expedition.b("crimson_berry").m_49966_());
        p.m_6034_(30700.5, 70, 2.5);
        // J54: bone meal used on the young plant grows it ripe, for one bone meal.
        ItemStack boneMeal = new ItemStack(Items.f_42499_, 2);
        p.m_21008_(InteractionHand.MAIN_HAND, boneMeal);
        ClientJobsTest.useAt(game, new Vec3(30700.5, 70.5, 1));
        assertEquals(3, level.m_8055_(plant).m_61143_(NightPlant.AGE));
        assertEquals(1, boneMeal.m_41613_());
        p.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        // With an empty hand, the same click on the ripe plant harvests it.
        ClientJobsTest.useAt(game, new Vec3(30700.5, 70.5, 1));
        assertEquals(0, level.m_8055_(plant).m_61143_(NightPlant.AGE), "Harvest resets the plant");
        assertEquals(2, ExpansionItemsTest.dropped(level, plant, Expedition.b("crimson_berry").m_5456_()));
        // The thorn stands two blocks from the berry, on the same floor.
        BlockPos thorn = plant.m_122030_(2);
        level.m_46597_(thorn, Expedition.b("black_thorn").m_49966_());
        while (p.f_19797_ % 20 != 0) game.tick();
        float health = p.m_21223_();
        p.m_6034_(30701.5, 70, 0.5);
        // From x 30701.5, a move of 1 takes the player into the thorn's block at 30702.
        p.m_6478_(MoverType.SELF, new Vec3(1, 0, 0));
        assertEquals(health - 1, p.m_21223_(), 1e-4, "Walking into black thorn hurts");
    }

    @Test
    void hungryVampireHearsASleeperNearby() {
        Launcher game = StartTest.game();
        ServerLevel level = game.server.m_129783_();
        ServerPlayer p = game.join("listener");
        p.m_6034_(30900.5, 70, 0.5);
        BloodNetwork.CHANNEL.sendToServer(new BloodNetwork.SkillAction(-1));
        p.m_36324_().m_38705_(10);
        Villager sleeper = EntityType.f_20492_.m_20615_(level);
        sleeper.m_6034_(30903.5, 70, 0.5);
        level.m_7967_(sleeper);
        sleeper.m_5802_(sleeper.m_20183_());
        // The do-while ticks at least once, then stops on the player's next tick count that is a
        // multiple of 100. The reschedule is then read as exactly 500 after the current game time.
        do game.tick(); while (p.f_19797_ % 100 != 0);
        assertEquals(level.m_46467_() + 500, Vampirism.data(p).m_128454_("nextHeart"), "The heartbeat is heard and rescheduled");
        sleeper.m_146870_();
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void abyssJellyStrandedOnLandPoisonsWhoTouchesItAndSpawnsOnlyInDeepWater() {
        Launcher game = StartTest.game();
        ServerLevel level = game.server.m_129783_();
        ServerPlayer p = game.join("swimmer");
        BlockPos at = new BlockPos(30800, 70, 0);
        floor(level, at, 2);
        EntityType<DeepCreature> type = Expedition.AQUATIC.get("abyss_jelly").get();
        DeepCreature jelly = type.m_20615_(level);
        jelly.m_6034_(30800.5, 70, 0.5);
        level.m_7967_(jelly);
        // The player stands 0.4 blocks from the jelly's centre, close enough to touch it.
        p.m_6034_(30800.5, 70, 0.9);
        float health = jelly.m_21223_();
        // Forty ticks are two seconds out of water, so two points of damage are expected.
        for (int i = 0; i < 40; i++) game.tick();
        assertTrue(p.m_21023_(MobEffects.f_19614_), "Touching the jelly poisons");
        assertEquals(health - 2, jelly.m_21223_(), 1e-4, "One damage each second out of water");
        jelly.m_146870_();
        // The first spawn predicate registered for the jelly's type, taken from the launcher's
        // placement table.
        SpawnPlacements.SpawnPredicate rule = game.placements.get(type).predicates().get(0).getValue();
        BlockPos deep = new BlockPos(30810, 50, 0);
        // Two water blocks stacked from y 50 make the deep spot the rule must accept.
        for (int y = 0; y < 2; y++) level.m_46597_(deep.m_6625_(y), Blocks.f_49990_.m_49966_());
        assertTrue(rule.m_217080_(type, level, MobSpawnType.NATURAL, deep, level.f_46441_));
        assertFalse(rule.m_217080_(type, level, MobSpawnType.NATURAL, at, level.f_46441_), "Not on land");
    }

    @Test
    void sneakingWithACrystalOnABrokenPortalRebuildsItsFrameForItsPrice() throws ReflectiveOperationException {
        Launcher game = StartTest.game();
        ServerLevel level = game.server.m_129783_();
        ServerPlayer p = game.join("restorer");
        // The broken portal is found naturally, searching from x 35200.
        ChunkPos chunk = StructuresTest.natural(level, "broken_night_portal", 35200).m_163625_();
        // The ruin stands at the chunk's middle; the frame's base row is at ground level (the overworld's ground is at 64).
        BlockPos base = new BlockPos(chunk.m_151390_(), 64, chunk.m_151393_()), obsidian = base.m_122025_(2);
        p.m_6034_(base.m_123341_() + 0.5, 64, base.m_123343_() - 3.5);
        // The user holds the sneak key: the client player crouches, and so does its server player.
        ClientJobsTest.key(GLFW.GLFW_KEY_LEFT_SHIFT, GLFW.GLFW_PRESS);
        game.tick();
        ItemStack crystals = new ItemStack(Expedition.get("noctite_crystal"), 3);
        p.m_21008_(InteractionHand.MAIN_HAND, crystals);
        // The inbox is cleared so the message checked after the first click can only come from
        // that click.
        PackOrderJobsTest.clientInbox().clear();
        // The first use click comes before any bricks or altar are given, so it must be refused
        // and leave the crystals at 3.
        ClientJobsTest.useAt(game, new Vec3(obsidian.m_123341_() + 0.5, 64.5, obsidian.m_123343_()));
        assertTrue(level.m_46859_(base), "Nothing changes without the bricks and the altar");
        assertEquals(3, crystals.m_41613_());
        assertEquals("portal.restore.cost", PackOrderJobsTest.key(PackOrderJobsTest.clientInbox().current().body()));
        // Eighteen bricks and one altar are exactly what the rebuild takes, as the zero count
        // afterwards checks.
        p.m_150109_().m_36054_(new ItemStack(Expansion.BRICKS.get(), 18));
        p.m_150109_().m_36054_(new ItemStack(Expansion.ALTAR.get()));
        ClientJobsTest.useAt(game, new Vec3(obsidian.m_123341_() + 0.5, 64.5, obsidian.m_123343_()));
        assertTrue(level.m_8055_(base).m_60713_(Expansion.BRICKS.get()) && level.m_8055_(obsidian.m_6630_(4)).m_60713_(Expansion.BRICKS.get()));
        assertTrue(level.m_46859_(base.m_6630_(2)), "An open frame");
        assertTrue(level.m_8055_(base.m_122020_(2)).m_60713_(Expansion.ALTAR.get()));
        // The price in crystals is 2, taking the stack from 3 down to 1.
        assertEquals(1, crystals.m_41613_());
        assertEquals(0, InventoryPayment.count(p, Expansion.BRICKS.get().m_5456_()) + InventoryPayment.count(p, Expansion.ALTAR.get().m_5456_()));
        // The sneak key is released and a tick is run so the crouch does not carry into later
        // tests.
        ClientJobsTest.key(GLFW.GLFW_KEY_LEFT_SHIFT, GLFW.GLFW_RELEASE);
        game.tick();
    }

    @Test
    void aTravellerWalksToALocatedNightVillageAndFindsItsHousesTradersAndFerryAndCrosses() throws InterruptedException {
        Launcher game = StartTest.game();
        // WorldgenDataTest.idle is called first, before the console issues its locate command.
        WorldgenDataTest.idle(game);
        ServerLevel night = game.server.m_129880_(NightTravel.NIGHT);
        // The console asks again while its last search's cooldown lasts.
        List<String> feedback;
        // Each round ticks once and repeats the command while its first line is still the cooldown
        // key. The loop therefore ends with a reply that started a search.
        do game.tick(); while ((feedback = game.command("/execute in vampiredagger:eternal_night run locate structure vampirearsenal:deep_village")).get(0).startsWith("locate.vampiredagger.wait"));
        // The search answers later, so the loop ticks with a 1 ms sleep until a second line
        // appears or 20 seconds (20_000_000_000 ns) pass.
        for (long end = System.nanoTime() + 20_000_000_000L; feedback.size() == 1 && System.nanoTime() < end; Thread.sleep(1)) game.tick();
        // Reads x and z from the success message's arguments; the y is always given as "~".
        java.util.regex.Matcher found = java.util.regex.Pattern.compile("commands.locate.structure.success \\[vampirearsenal:deep_village, \\[(-?\\d+), ~, (-?\\d+)]").matcher(feedback.get(1));
        assertTrue(found.lookingAt(), feedback.toString());
        int x = Integer.parseInt(found.group(1)), z = Integer.parseInt(found.group(2));
        ServerPlayer p = game.join("ferryman");
        // To the located place, onto its ground: the chunks around are made as the traveller arrives.
        p.m_8999_(night, x + 0.5, night.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z), z + 0.5, 0, 0);
        game.tick();
        // The start is read from the chunk holding the located x and z (x >> 4, z >> 4).
        BoundingBox box = night.m_6325_(x >> 4, z >> 4).m_213652_(StructuresTest.structure(night, "deep_village")).m_73601_();
        // The box's maximum corner is inclusive while the AABB's is not, hence + 1 on each
        // maximum.
        AABB area = new AABB(box.m_162395_(), box.m_162396_(), box.m_162398_(), box.m_162399_() + 1, box.m_162400_() + 1, box.m_162401_() + 1);
        // Each house's trader stands on its floor, its kind's workstation beside it.
        List<DeepTrader> traders = night.m_6443_(DeepTrader.class, area, t -> true);
        assertFalse(traders.isEmpty(), "Deep traders in their houses");
        for (DeepTrader trader : traders)
            assertTrue(night.m_8055_(trader.m_20183_().m_7918_(-StructureDetail.houseRadiusX(trader.profession()) + 1, 0, -1)).m_60713_(NightVillage.WORKSTATIONS[trader.profession()]), "The workstation of kind " + trader.profession());
        // The ferry's two piers: a call on dark oak, beside the water. J63: the only night plants in the village's box are
        // its farms' crops, on their dirt.
        List<BlockPos> piers = new java.util.ArrayList<>();
        for (BlockPos pos : BlockPos.m_121940_(new BlockPos(box.m_162395_(), box.m_162396_(), box.m_162398_()), new BlockPos(box.m_162399_(), box.m_162400_(), box.m_162401_()))) {
            // A pier is a ferry_call on the block named in the comment above, with water under at
            // least one of its four horizontal neighbours.
            if (night.m_8055_(pos).m_60713_(Expedition.b("ferry_call")) && night.m_8055_(pos.m_7495_()).m_60713_(Blocks.f_50745_)
                    && java.util.stream.Stream.of(Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST).anyMatch(d -> night.m_6425_(pos.m_121945_(d).m_7495_()).m_205070_(net.minecraft.tags.FluidTags.f_13131_))) piers.add(pos.m_7949_());
            if (night.m_8055_(pos).m_60734_() instanceof NightPlant plant)
                assertTrue(List.of("crimson_berry", "bone_mushroom").contains(plant.id) && night.m_8055_(pos.m_7495_()).m_60713_(Blocks.f_50493_), "A wild plant in the village's box: " + pos + " " + night.m_8055_(pos));
        }
        // Exactly two piers are expected, one for each end of the crossing.
        assertEquals(2, piers.size(), piers.toString());
        // The call at one pier brings the ghost ferry, which carries the traveller over to the other.
        p.m_6021_(piers.get(0).m_123341_() + 0.5, piers.get(0).m_123342_(), piers.get(0).m_123343_() + 0.5);
        ClientJobsTest.useAt(game, Vec3.m_82512_(piers.get(0)));
        assertTrue(p.m_20202_() instanceof GhostFerryBoat, "Aboard the ferry");
        // Up to 400 ticks pass while the player is still riding, and the loop stops as soon as
        // they dismount.
        for (int i = 0; i < 400 && p.m_20159_(); i++) game.tick();
        assertFalse(p.m_20159_());
        assertTrue(p.m_20183_().m_123331_(piers.get(1)) <= 8, "Landed by the far pier: " + p.m_20183_() + " " + piers);
        traders.forEach(Entity::m_146870_);
        game.leave(p);
    }

    @Test
    void nightLilyBloomsOnARandomTickAtNight() {
        Launcher game = StartTest.game();
        ServerLevel level = game.server.m_129783_();
        long time = level.m_46468_();
        BlockPos lily = new BlockPos(35300, 70, 0);
        floor(level, lily, 1);
        level.m_46597_(lily, Expedition.b("night_lily").m_49966_());
        level.m_8615_(14000);
        // Each tick has a 3 in 4096 chance, about 1365 ticks on average. The chance of no bloom in
        // 20000 ticks is about e^−14.6, or 4 in ten million.
        try {
            // Chance 3 in 4096 each tick: about 1400 ticks on average.
            for (int i = 0; i < 20000 && level.m_8055_(lily).m_61143_(NightPlant.AGE) == 0; i++) game.tick();
            assertEquals(3, level.m_8055_(lily).m_61143_(NightPlant.AGE));
        } finally {
            // The saved day time is restored even if the lily never bloomed.
            level.m_8615_(time);
        }
    }

    /** The middle of the first 256-block night region of the biome from x onwards along z 0 to 255 that is dry ground, on the ground's top. */
    static BlockPos region(ServerLevel night, String biome, int fromX) {
        // Candidates are the middles of 256-block regions: fromX rounded down to a multiple of
        // 256, plus 128. From 37200 the first is 37248, and the bound 37200 + 16384 admits 64
        // candidates, up to 53376.
        for (int x = (fromX >> 8 << 8) + 128; x < fromX + 64 * 256; x += 256)
            if (night.m_204166_(new BlockPos(x, 64, 128)).m_203543_().map(k -> k.m_135782_().m_135815_().equals(biome)).orElse(false)) {
                // The middle's y comes from the OCEAN_FLOOR_WG heightmap, which the fluid check
                // right after relies on.
                BlockPos middle = new BlockPos(x, night.m_6924_(Heightmap.Types.OCEAN_FLOOR_WG, x, 128), 128);
                if (night.m_6425_(middle).m_76178_()) return middle;
            }
        throw new AssertionError("No " + biome + " from x " + fromX);
    }

    /** The blocks of the chunks made around a region's middle (a chunk's corner, two chunks each way), from below the river beds to above the hills. */
    static Iterable<BlockPos> around(BlockPos at) {
        // Region middles sit on chunk corners (128 is 8 × 16), so x and z from −32 to +47 cover 80
        // blocks: exactly the two chunks on each side. y runs from 50 to 95.
        return BlockPos.m_121940_(new BlockPos(at.m_123341_() - 32, 50, at.m_123343_() - 32), new BlockPos(at.m_123341_() + 47, 95, at.m_123343_() + 47));
    }

    /** The night plants on the dry ground around a region's middle: each from the pool, grown. */
    static int plants(ServerLevel night, BlockPos at, List<String> pool) {
        int plants = 0;
        for (BlockPos pos : around(at))
            if (night.m_8055_(pos).m_60734_() instanceof NightPlant plant && night.m_6425_(pos).m_76178_()) {
                // Every night plant found on dry ground must come from the pool and have AGE 3.
                assertTrue(pool.contains(plant.id) && night.m_8055_(pos).m_61143_(NightPlant.AGE) == 3, plant.id);
                plants++;
            }
        return plants;
    }

    @Test
    void nightChunksMadeAroundATravellerCarryTheirBiomesSoilPlantsAndGravesAndTheCemeteryHoldsFunerals() {
        Launcher game = StartTest.game();
        ServerLevel night = game.server.m_129880_(NightTravel.NIGHT);
        ServerPlayer p = game.join("wanderer");
        // The night's ground is stone, hills and river valleys; the chunks around the player are made as it arrives.
        BlockPos mountains = region(night, "dead_mountains", 37200);
        p.m_8999_(night, mountains.m_123341_() + 0.5, mountains.m_123342_(), mountains.m_123343_() + 0.5, 0, 0);
        game.tick();
        // The block under the region's middle shows the biome's soil.
        assertTrue(night.m_8055_(mountains.m_7495_()).m_60713_(Expedition.b("nightstone")), "Dead mountains soil");
        assertTrue(plants(night, mountains, List.of("bone_mushroom", "silverleaf", "lantern_mushroom")) > 0);
        BlockPos cemetery = region(night, "ash_cemetery", 37200);
        p.m_6034_(cemetery.m_123341_() + 0.5, cemetery.m_123342_(), cemetery.m_123343_() + 0.5);
        game.tick();
        assertTrue(night.m_8055_(cemetery.m_7495_()).m_60713_(Expedition.b("ash_soil")), "Ash cemetery soil");
        assertTrue(plants(night, cemetery, List.of("ash_wormwood", "grave_moss", "black_thorn", "widow_bell")) > 0);
        BlockPos grave = null;
        boolean deadTree = false;
        for (BlockPos pos : around(cemetery)) {
            if (grave == null && night.m_8055_(pos).m_60713_(Expedition.b("nameless_grave"))) grave = pos.m_7949_();
            // A dead tree is taken to be a trunk block with the same block three higher.
            deadTree |= night.m_8055_(pos).m_60713_(Blocks.f_50009_) && night.m_8055_(pos.m_6630_(3)).m_60713_(Blocks.f_50009_);
        }
        assertNotNull(grave, "A grave on a chunk's middle column");
        assertTrue(night.m_8055_(grave.m_122024_()).m_60713_(Expedition.b("funeral_lantern")), "Its lantern west of it");
        assertTrue(deadTree, "A dead tree");
        // By the grave on a night, a funeral comes (one chance in five every 100 ticks) and lights the lantern.
        p.m_6034_(grave.m_123341_() + 3.5, grave.m_123342_(), grave.m_123343_() + 0.5);
        long time = night.m_46468_();
        night.m_8615_(14000);
        try {
            // Funerals are checked every 100 ticks with one chance in five, so 4000 ticks are 40
            // tries. The chance that none lights the lantern is 0.8^40, about 1.3 in ten thousand.
            for (int i = 0; i < 4000 && night.m_8055_(grave.m_122024_()).m_61143_(HauntedRelic.BEAT) == 0; i++) game.tick();
            assertTrue(night.m_8055_(grave.m_122024_()).m_61143_(HauntedRelic.BEAT) > 0, "The funeral lights the lantern");
        } finally {
            // The night's day time is put back even if the funeral never came.
            night.m_8615_(time);
        }
        // Under the cemetery's open sky the client's fog takes its ash colour: blue over red over green.
        float[] fog = ClientJobsTest.frame(game).fogColor;
        // In the colour array, index 2 is blue, 0 red and 1 green, giving the order the comment
        // above describes.
        assertTrue(fog[2] > fog[0] && fog[0] > fog[1], "Cemetery fog");
        // Every entity within 48 blocks of the cemetery except the player is removed.
        night.m_6443_(Entity.class, new AABB(cemetery).m_82400_(48), e -> e != p).forEach(Entity::m_146870_);
        game.leave(p);
    }

    @Test
    void oneNightDungeonKindOwnsEachChunk() {
        Launcher game = StartTest.game();
        ServerLevel night = game.server.m_129880_(NightTravel.NIGHT);
        // The middle of the first chunk from the region's middle eastwards whose middle is dry, on the top block of the generated ground.
        BlockPos middle = region(night, "dead_mountains", 37200).m_7918_(8, 0, 8);
        for (;; middle = middle.m_7918_(16, 0, 0)) {
            // Each try resets y to one below the OCEAN_FLOOR_WG height, the top ground block, and
            // the loop stops at the first chunk whose block above it holds no fluid.
            middle = new BlockPos(middle.m_123341_(), night.m_6924_(Heightmap.Types.OCEAN_FLOOR_WG, middle.m_123341_(), middle.m_123343_()) - 1, middle.m_123343_());
            if (night.m_6425_(middle.m_7494_()).m_76178_()) break;
        }
        ChunkPos chunk = new ChunkPos(middle);
        int owners = 0;
        // Each dungeon kind is placed at the same spot. A kind that refuses a chunk it does not
        // own returns false, so exactly one should succeed.
        for (String kind : List.of("night_catacombs", "blood_laboratory", "buried_archive"))
            if (place(night, kind, middle)) {
                owners++;
                assertTrue(NightDungeon.ownsChunk(kind, chunk.f_45578_, chunk.f_45579_, night.m_7328_()));
            }
        assertEquals(1, owners);
        // Each chest found in the box from middle + (5, −60, 0) to middle takes one off owners, so
        // a single placed dungeon must leave exactly one chest.
        for (BlockPos pos : BlockPos.m_121940_(middle.m_7918_(5, -60, 0), middle))
            if (night.m_7702_(pos) instanceof ChestBlockEntity) owners--;
        assertEquals(0, owners, "The dungeon's chest");
        night.m_6443_(Entity.class, new AABB(middle).m_82400_(16), e -> true).forEach(Entity::m_146870_);
    }

    @SuppressWarnings("unchecked")
    static boolean place(ServerLevel level, String feature, BlockPos at) {
        // Features are looked up under the "vampiredagger" namespace. The unchecked cast assumes
        // they take NoneFeatureConfiguration.
        Feature<NoneFeatureConfiguration> registered = (Feature<NoneFeatureConfiguration>) ForgeRegistries.FEATURES.getValue(new ResourceLocation("vampiredagger", feature));
        // The context has no configured feature and uses the level's own generator and random.
        return registered.m_142674_(new FeaturePlaceContext<>(java.util.Optional.empty(), level, level.m_7726_().m_8481_(), level.f_46441_, at, NoneFeatureConfiguration.f_67816_));
    }

    @Test
    void tentaclePullsASwimmerAndTheBloodTideStrengthensDeepCreatures() {
        Launcher game = StartTest.game();
        ServerLevel level = game.server.m_129783_();
        ServerPlayer p = game.join("diver");
        BlockPos pool = new BlockPos(35600, 50, 0);
        // An 11 × 6 × 11 cube of water around the pool, so both creatures are fully submerged.
        for (BlockPos pos : BlockPos.m_121940_(pool.m_7918_(-5, 0, -5), pool.m_7918_(5, 5, 5))) level.m_46597_(pos, Blocks.f_49990_.m_49966_());
        DeepCreature tentacle = Expedition.AQUATIC.get("abyss_tentacle").get().m_20615_(level);
        tentacle.m_6034_(35603.5, 51, 0.5);
        level.m_7967_(tentacle);
        p.m_6034_(35600.5, 51, 0.5);
        tentacle.m_6710_(p);
        float health = tentacle.m_21223_();
        while (tentacle.f_19797_ % 80 != 79) game.tick();
        // The player's motion is zeroed just before the pull's tick, so any motion measured
        // afterwards comes from the pull alone.
        p.m_20256_(Vec3.f_82478_);
        tentacle.m_6710_(p);
        game.tick();
        // The tentacle is 3 blocks along positive x, so a pull shows as x motion above 0.3.
        assertTrue(p.m_20184_().f_82479_ > 0.3 && p.f_19864_, "Pulled toward the tentacle: " + p.m_20184_());
        assertEquals(health, tentacle.m_21223_(), 1e-4, "No harm in water");
        tentacle.m_146870_();
        ServerLevel night = game.server.m_129880_(NightTravel.NIGHT);
        long time = night.m_46468_();
        DeepCreature stalker = Expedition.AQUATIC.get("drowned_stalker").get().m_20615_(night);
        stalker.m_6034_(37600.5, 81, 0.5);
        night.m_7967_(stalker);
        night.m_8615_(84000);
        try {
            // The do-while ticks at least once, then until the stalker's tick count is a multiple
            // of 100, when its effects are checked.
            do game.tick(); while (stalker.f_19797_ % 100 != 0);
            assertTrue(stalker.m_21023_(MobEffects.f_19600_), "Stronger in a blood tide");
        } finally {
            night.m_8615_(time);
            stalker.m_146870_();
        }
    }

    @Test
    void recallSigilBringsADefeatedLairBossBackToItsArena() {
        Launcher game = StartTest.game();
        ServerLevel level = game.server.m_129783_();
        ServerPlayer p = game.join("recaller");
        StructureStart lair = StructuresTest.natural(level, "black_knight_chapel", 36200);
        BoundingBox box = lair.m_73601_();
        // The player is placed above the box's centre, at its top y + 1.
        p.m_6034_((box.m_162395_() + box.m_162399_()) / 2 + 0.5, box.m_162400_() + 1, (box.m_162398_() + box.m_162401_()) / 2 + 0.5);
        game.tick();
        // The area is the box made exclusive at its maximum and widened by 8, so a boss standing
        // just outside the box is still found.
        AABB area = new AABB(box.m_162395_(), box.m_162396_(), box.m_162398_(), box.m_162399_() + 1, box.m_162400_() + 1, box.m_162401_() + 1).m_82400_(8);
        // get(0) throws if no boss is in the area, failing the test there.
        OverworldBoss knight = level.m_6443_(OverworldBoss.class, area, e -> true).get(0);
        BlockPos home = knight.arenaHome();
        game.tick();
        // 10000 damage from the player kills the boss in one hit.
        knight.m_6469_(p.m_269291_().m_269075_(p), 10000F);
        assertFalse(knight.m_6084_());
        for (int i = 0; i < 20; i++) game.tick();
        p.m_6034_(home.m_123341_() + 4.5, home.m_123342_(), home.m_123343_() + 0.5);
        ItemStack sigils = new ItemStack(Expedition.get("lair_recall_sigil"), 2);
        p.m_21008_(InteractionHand.MAIN_HAND, sigils);
        // The sigil is used on the boss's stored arena home.
        ClientJobsTest.useAt(game, new Vec3(home.m_123341_() + .5, home.m_123342_(), home.m_123343_() + .5));
        // Only living bosses are counted, so the dead knight cannot satisfy the check.
        List<OverworldBoss> back = level.m_6443_(OverworldBoss.class, area, OverworldBoss::m_6084_);
        assertEquals(1, back.size());
        assertEquals(home, back.get(0).arenaHome());
        // One sigil is used, and the item is then on cooldown.
        assertEquals(1, sigils.m_41613_());
        assertTrue(p.m_36335_().m_41519_(sigils.m_41720_()));
        assertNull(BossArenaData.get(level).defeatedArena("black_knight", lair.m_73601_()), "The arena is taken again");
        back.forEach(Entity::m_146870_);
    }

    @Test
    void castleAirReachesTheNightClientAndEndsWhenItLeaves() {
        Launcher game = StartTest.game();
        ServerLevel night = game.server.m_129880_(NightTravel.NIGHT);
        ServerPlayer p = game.join("estate");
        ChunkPos castle = StructuresTest.natural(night, "dracula_castle", 36500).m_163625_();
        // Into the castle's start chunk, which references it, onto its floor.
        int x = castle.m_45604_() + 8, z = castle.m_45605_() + 8;
        p.m_8999_(night, x + 0.5, night.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z), z + 0.5, 0, 0);
        for (int i = 0; i < 40 && !GothicFog.castle; i++) game.tick();
        assertTrue(GothicFog.castle, "The client's fog knows it is in the castle");
        // One tick after being moved to the other level is enough for the flag to clear.
        p.m_8999_(game.server.m_129783_(), 35900.5, 70, 0.5, 0, 0);
        game.tick();
        assertFalse(GothicFog.castle);
    }

    @Test
    void cartographerOffersTheCastleMapOnceFoundAndForgetsItWhenTheServerStops() {
        Launcher game = StartTest.game();
        ServerLevel night = game.server.m_129880_(NightTravel.NIGHT);
        ServerPlayer p = game.join("mapper");
        p.m_8999_(night, 36500.5, 81, 2.5, 0, 0);
        // A level-2 cartographer rolls the map offer once the castle is found; those met before offer none.
        Villager cartographer = null;
        // Each round ticks once and tries a new level-2 cartographer, since one met before the
        // castle was found offers no map. It stops once a trade screen opens, or after 400 rounds.
        for (int i = 0; i < 400 && !(p.f_36096_ instanceof MerchantMenu); i++) {
            game.tick();
            cartographer = EntityType.f_20492_.m_20615_(night);
            cartographer.m_6034_(36500.5, 81, 0.5);
            cartographer.m_34375_(new VillagerData(VillagerProfession.f_35588_, 2));
            p.m_36157_(cartographer, InteractionHand.MAIN_HAND);
        }
        assertTrue(p.f_36096_ instanceof MerchantMenu, "The castle is found and its map offered");
        // The player is given 16 of one item and 1 of another, the costs of offer 0.
        p.m_150109_().m_36054_(new ItemStack(Items.f_42616_, 16));
        p.m_150109_().m_36054_(new ItemStack(Items.f_42522_));
        trade(p, 0);
        // The item of offer 0's result, found in the inventory, must carry a "Castle" tag.
        assertTrue(carried(p, cartographer.m_6616_().get(0).m_45368_().m_41720_()).m_41783_().m_128441_("Castle"));
        p.m_6915_();
        // After the server stops, the map offer is asked for again at the last cartographer's
        // position.
        game.stop();
        assertNull(CastleMaps.offer(night, cartographer.m_20183_()), "Forgotten when the server stops");
    }
}
