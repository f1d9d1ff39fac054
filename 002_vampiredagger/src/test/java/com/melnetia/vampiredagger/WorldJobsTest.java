package com.melnetia.vampiredagger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.standin.Launcher;

import org.junit.jupiter.api.Test;

/** The world's jobs (raids, night travel, traders, plants), driven from the start as the game drives them. */
class WorldJobsTest {
    static void floor(ServerLevel level, BlockPos centre, int radius) {
        for (BlockPos pos : BlockPos.m_121940_(centre.m_7918_(-radius, -1, -radius), centre.m_7918_(radius, -1, radius)))
            level.m_46597_(pos, Blocks.f_50069_.m_49966_());
    }

    @Test
    void scoutKillMarksTheDefenderAndTheNightRaidSpawnsItsFirstWaveAroundTheVillager() {
        Launcher game = StartTest.game();
        ServerLevel level = game.server.m_129783_();
        long time = level.m_46468_();
        ServerPlayer p = game.join("defender");
        BlockPos home = new BlockPos(31000, 70, 0);
        floor(level, home, 40);
        p.m_6034_(31000.5, 70, 0.5);
        Villager villager = EntityType.f_20492_.m_20615_(level);
        villager.m_6034_(31002.5, 70, 0.5);
        level.m_7967_(villager);
        // The village's bed.
        PoiManager poi = level.m_8904_();
        poi.m_217919_(home, level.m_9598_().m_175515_(Registries.f_256805_).m_246971_(PoiTypes.f_218060_));
        level.m_8615_(6000);
        VampireScout scout = Expansion.SCOUT.get().m_20615_(level);
        scout.m_6034_(31003.5, 70, 3.5);
        level.m_7967_(scout);
        scout.m_6469_(p.m_269291_().m_269075_(p), 1000F);
        assertTrue(Vampirism.data(p).m_128454_("bloodMarkUntil") > level.m_46467_(), "A scout killed by day marks the defender");
        BloodRaids data = BloodRaids.get(level);
        level.m_8615_(14000);
        for (int i = 0; i < 20; i++) game.tick();
        BloodRaids.Assault raid = data.active.values().stream().filter(a -> a.players.contains(p.m_20148_())).findFirst().orElseThrow();
        try {
            assertEquals(villager.m_20183_(), raid.center);
            for (int i = 0; i < 100; i++) game.tick();
            assertEquals(4, raid.mobs.size());
            for (UUID id : raid.mobs) {
                Entity mob = level.m_8791_(id);
                double distance = Math.sqrt(BloodRaids.horizontalDistance(mob.m_20183_(), raid.center));
                // Radius 28 or 36; the columns are whole blocks, so diagonals fall a little short.
                assertTrue(distance > 26 && distance < 37, "Ring distance " + distance);
            }
        } finally {
            data.finish(level, raid, false);
            villager.m_146870_();
            poi.m_27079_(home);
            level.m_8615_(time);
        }
    }

    @Test
    void walkingIntoANightPortalCarriesThePlayerToTheNightAndBack() {
        Launcher game = StartTest.game();
        ServerLevel overworld = game.server.m_129783_();
        ServerPlayer p = game.join("traveler");
        BlockPos portal = new BlockPos(30000, 70, 0);
        floor(overworld, portal, 3);
        for (int y = 0; y < 3; y++) overworld.m_46597_(portal.m_6630_(y), Expansion.PORTAL.get().m_49966_());
        p.m_6034_(29999.2, 70, 0.5);
        p.m_6478_(MoverType.SELF, new Vec3(1, 0, 0));
        ServerLevel night = p.m_284548_();
        assertEquals(NightTravel.NIGHT, night.m_46472_());
        assertTrue(Vampirism.infected(p), "The night infects");
        assertNotNull(PortalLinks.get(night).endpoint(Level.f_46428_.m_135782_() + "@" + portal.m_121878_()), "The link is stored");
        assertTrue(NightTravel.safe(night, p.m_20183_()), "Landed on a safe pad");
        BlockPos far = null;
        for (BlockPos pos : BlockPos.m_121940_(p.m_20183_().m_7918_(-4, -2, -4), p.m_20183_().m_7918_(4, 4, 6)))
            if (far == null && night.m_8055_(pos).m_60713_(Expansion.PORTAL.get())) far = pos.m_7949_();
        assertNotNull(far, "The far portal stands by the pad");
        for (int i = 0; i < 100; i++) game.tick();
        p.m_6034_(far.m_123341_() + 0.5, far.m_123342_(), far.m_123343_() - 0.8);
        p.m_6478_(MoverType.SELF, new Vec3(0, 0, 0.6));
        assertEquals(Level.f_46428_, p.m_9236_().m_46472_());
        assertEquals(new BlockPos(30000, 70, -2), p.m_20183_(), "Back at the stored return point, north of the frame");
    }

    @Test
    void deepTraderTakesTheNearestWorkstationsJobAndGivesReputationDiscounts() {
        Launcher game = StartTest.game();
        ServerLevel level = game.server.m_129783_();
        ServerPlayer p = game.join("customer");
        BlockPos at = new BlockPos(30500, 70, 0);
        floor(level, at, 4);
        level.m_46597_(at.m_122030_(2), NightVillage.WORKSTATIONS[1].m_49966_());
        DeepTrader trader = Expedition.TRADER.get().m_20615_(level);
        trader.m_6034_(30500.5, 70, 0.5);
        level.m_7967_(trader);
        for (int i = 0; i < 100; i++) game.tick();
        assertEquals(1, trader.profession(), "The fletching-type workstation two blocks away");
        p.m_6034_(30500.5, 70, 2.5);
        Vampirism.data(p).m_128405_("night_reputation", 15);
        trader.m_6071_(p, InteractionHand.MAIN_HAND);
        // Two offers every deep trader makes, then the profession's own.
        CompoundTag first = trader.m_6616_().get(2).m_45384_();
        assertEquals(12, ItemStack.m_41712_(first.m_128469_("buy")).m_41613_());
        assertTrue(ItemStack.m_41712_(first.m_128469_("buy")).m_150930_(Expedition.get("noctite_ingot")));
        assertTrue(ItemStack.m_41712_(first.m_128469_("sell")).m_150930_(Expedition.get("noctite_sword")));
        assertEquals(-1, first.m_128451_("specialPrice"), "Reputation 15 takes one off");
        trader.m_146870_();
    }

    @Test
    void ripeNightPlantIsHarvestedByHandAndBlackThornHurts() {
        Launcher game = StartTest.game();
        ServerLevel level = game.server.m_129783_();
        ServerPlayer p = game.join("gardener");
        BlockPos plant = new BlockPos(30700, 70, 0);
        floor(level, plant, 3);
        level.m_46597_(plant, Expedition.b("crimson_berry").m_49966_().m_61124_(NightPlant.AGE, 3));
        p.m_6034_(30700.5, 70, 2.5);
        p.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        p.f_8941_.m_7179_(p, level, ItemStack.f_41583_, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(plant), Direction.SOUTH, plant, false));
        assertEquals(0, level.m_8055_(plant).m_61143_(NightPlant.AGE), "Harvest resets the plant");
        assertEquals(2, ExpansionItemsTest.dropped(level, plant, Expedition.b("crimson_berry").m_5456_()));
        BlockPos thorn = plant.m_122030_(2);
        level.m_46597_(thorn, Expedition.b("black_thorn").m_49966_());
        while (p.f_19797_ % 20 != 0) game.tick();
        float health = p.m_21223_();
        p.m_6034_(30701.5, 70, 0.5);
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
        p.m_6034_(30800.5, 70, 0.9);
        float health = jelly.m_21223_();
        for (int i = 0; i < 40; i++) game.tick();
        assertTrue(p.m_21023_(MobEffects.f_19614_), "Touching the jelly poisons");
        assertEquals(health - 2, jelly.m_21223_(), 1e-4, "One damage each second out of water");
        jelly.m_146870_();
        SpawnPlacements.SpawnPredicate rule = game.placements.get(type).predicates().get(0).getValue();
        BlockPos deep = new BlockPos(30810, 50, 0);
        for (int y = 0; y < 2; y++) level.m_46597_(deep.m_6625_(y), Blocks.f_49990_.m_49966_());
        assertTrue(rule.m_217080_(type, level, MobSpawnType.NATURAL, deep, level.f_46441_));
        assertFalse(rule.m_217080_(type, level, MobSpawnType.NATURAL, at, level.f_46441_), "Not on land");
    }
}
