package com.melnetia.vampiredagger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melnetia.vampiredagger.client.OrderScreen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.standin.Launcher;

import org.junit.jupiter.api.Test;

/** Night mobs (J57), vampires (J16) and werewolves (J20) driven through their own goals and ticks, where no passing game test reaches them. */
class NightMobsTest {
    static Launcher game = StartTest.game();
    static ServerLevel level = game.server.m_129783_();

    static ServerPlayer join(String name, double x) {
        ServerPlayer p = game.join(name);
        p.m_7678_(x + .5, 70, .5, 90, 0);
        p.m_150109_().m_6211_();
        Minecraft.m_91087_().m_91152_(null);
        return p;
    }

    @SuppressWarnings("unchecked")
    static <T extends Entity> T spawn(EntityType<?> type, double x, boolean ai) {
        T e = (T) type.m_20615_(level);
        e.m_7678_(x + .5, 70, .5, -90, 0);
        if (e instanceof Mob mob) mob.m_21557_(!ai);
        level.m_7967_(e);
        return e;
    }

    static EntityType<?> mob(String id) { return Expedition.MOBS.get(id).get(); }

    /** Ticks the game until the mob has a target (its target goals roll 1 in 10 a tick), at most 200 ticks. */
    static LivingEntity acquire(Mob mob) {
        for (int i = 0; i < 200 && mob.m_5448_() == null; i++) game.tick();
        return mob.m_5448_();
    }

    /** First seed whose first four floats all fall under (or all at or above) the bound. */
    static long seed(float bound, boolean below) {
        for (long s = 0; ; s++) {
            RandomSource r = RandomSource.m_216335_(s);
            boolean all = true;
            for (int i = 0; i < 4 && all; i++) all = (r.m_188501_() < bound) == below;
            if (all) return s;
        }
    }

    static void discard(Entity... entities) { for (Entity e : entities) e.m_146870_(); }

    /** J57: a hunter's target goal picks the infected player and passes over the healthy one standing nearer. */
    @Test
    void hunterTargetsTheInfectedPlayerNotTheHealthyOne() {
        NightMob hunter = spawn(mob("hunter_blade"), 42000, true);
        ServerPlayer healthy = join("j57a", 42003), infected = join("j57b", 42008);
        Vampirism.infect(infected);
        try {
            assertSame(infected, acquire(hunter));
        } finally { discard(hunter, healthy, infected); }
    }

    /** J57: a gunner stands off, fires a silver bullet that hits (10, +4 against a vampire, garlic), then reloads 50 ticks before its next shot. */
    @Test
    void gunnerShootsAHittingBulletAndReloadsBeforeTheNext() {
        // At night, so that the vampire does not burn in the sun.
        long time = level.m_46468_();
        level.m_8615_(18000);
        NightMob gunner = spawn(mob("hunter_gunner"), 42100, true);
        VampireEntity vampire = spawn(VampireDaggerMod.VAMPIRE.get(), 42110, false);
        try {
            assertSame(vampire, acquire(gunner));
            float health = vampire.m_21223_();
            List<Integer> fired = new ArrayList<>(), seen = new ArrayList<>();
            // Looked for before each tick: the first shot may leave on acquire's last tick.
            for (int i = 0; i < 100 && fired.size() < 2; i++, game.tick()) {
                for (ArsenalShot shot : level.m_45976_(ArsenalShot.class, new AABB(gunner.m_20183_()).m_82400_(16)))
                    if (shot.m_19749_() == gunner && !seen.contains(shot.m_19879_())) {
                        seen.add(shot.m_19879_());
                        fired.add(gunner.f_19797_);
                    }
                if (fired.size() == 1 && gunner.f_19797_ == fired.get(0) + 10) {
                    // 14 less the 1.6 % that the vampire's 2 armour takes.
                    assertEquals(health - 14 * (1 - .4F / 25), vampire.m_21223_(), 1e-3F);
                    assertTrue(vampire.m_21023_(Expedition.GARLIC.get()));
                    assertEquals(50 - 9, gunner.getPersistentData().m_128451_("HunterReload"));
                }
            }
            assertEquals(60, fired.get(1) - fired.get(0));
        } finally {
            level.m_45976_(ArsenalShot.class, new AABB(gunner.m_20183_()).m_82400_(20)).forEach(Entity::m_146870_);
            discard(gunner, vampire);
            level.m_8615_(time);
        }
    }

    /** J57: the bell keeper marks its target at 60 ticks and at 85 blasts players within 9 (6 damage, slowness 50) and calls a rusted guard on them. */
    @Test
    void bellKeeperMarksThenBlastsSlowsAndCallsAGuard() {
        NightMob keeper = spawn(mob("bell_keeper"), 42200, true);
        ServerPlayer p = join("j57c", 42204);
        try {
            assertSame(p, acquire(keeper));
            for (int i = 1; i < 60; i++) game.tick();
            assertEquals(1, keeper.castStage());
            for (int i = 60; i < 85; i++) game.tick();
            assertEquals(2, keeper.castStage());
            assertEquals(14F, p.m_21223_(), 1e-4F);
            // Slowness 50, of which the player, ticking after the keeper, has spent one tick.
            assertEquals(49, p.m_21124_(MobEffects.f_19597_).m_19557_());
            List<NightMob> guards = level.m_6443_(NightMob.class, keeper.m_20191_().m_82400_(24), m -> m.id().equals("rusted_guard"));
            assertEquals(List.of(p), guards.stream().map(NightMob::m_5448_).toList());
            guards.forEach(Entity::m_146870_);
        } finally { discard(keeper, p); }
    }

    /** J57: a boss other than the bell keeper blasts the players within 4 of its mark, however far the mark lies from the boss. */
    @Test
    void gargoyleBlastsThePlayerOnItsFarMark() {
        NightMob gargoyle = spawn(mob("stone_gargoyle"), 42250, true);
        ServerPlayer p = join("j57m", 42270);
        try {
            assertSame(p, acquire(gargoyle));
            for (int i = 1; i < 60; i++) game.tick();
            assertEquals(1, gargoyle.castStage());
            for (int i = 60; i < 85; i++) game.tick();
            // 6 damage, 20 blocks from the gargoyle.
            assertEquals(14F, p.m_21223_(), 1e-4F);
        } finally { discard(gargoyle, p); }
    }

    /** J57: a hunter fighting a vampire opens nothing; once its fight ends, a human's click opens the Silver Order window. */
    @Test
    void hunterOpensTheOrderWindowOnlyOutOfAFight() {
        NightMob hunter = spawn(mob("hunter_blade"), 42300, true);
        VampireEntity vampire = spawn(VampireDaggerMod.VAMPIRE.get(), 42306, false);
        ServerPlayer p = join("j57d", 42302);
        try {
            assertSame(vampire, acquire(hunter));
            p.m_36157_(hunter, InteractionHand.MAIN_HAND);
            assertNull(Minecraft.m_91087_().f_91080_);
            vampire.m_146870_();
            game.tick();
            assertNull(hunter.m_5448_());
            p.m_36157_(hunter, InteractionHand.MAIN_HAND);
            assertInstanceOf(OrderScreen.class, Minecraft.m_91087_().f_91080_);
        } finally {
            Minecraft.m_91087_().m_91152_(null);
            discard(hunter, vampire, p);
        }
    }

    /** J57: a cave bloodsucker finds a player and bites through its melee goal every 20 ticks; a bite infects on a roll under 0.15. */
    @Test
    void caveBloodsuckerBiteInfectsOnALowRoll() {
        NightMob sucker = spawn(mob("cave_bloodsucker"), 42400, true);
        ServerPlayer p = join("j57e", 42401);
        try {
            assertSame(p, acquire(sucker));
            assertTrue(p.m_21223_() < 20F, "bitten on the tick it found the player");
            Vampirism.cure(p);
            p.m_21153_(20);
            for (int i = 1; i < 20; i++) game.tick();
            sucker.f_19796_.m_188584_(seed(.15F, false));
            game.tick();
            assertTrue(p.m_21223_() < 20F);
            assertFalse(Vampirism.infected(p));
            p.m_21153_(20);
            for (int i = 1; i < 20; i++) game.tick();
            sucker.f_19796_.m_188584_(seed(.15F, true));
            game.tick();
            assertTrue(p.m_21223_() < 20F);
            assertTrue(Vampirism.infected(p));
        } finally { discard(sucker, p); }
    }

    /** J16: a noble's faction goal picks a pack member; in the full hunter set its bite infects only under 0.25, so a 0.3 roll does not, and the bite heals it 1. */
    @Test
    void nobleHuntsAPackMemberAndTheHunterSetHalvesItsInfection() {
        NobleEntity noble = spawn(Expansion.NOBLE.get(), 42500, true);
        ServerPlayer p = join("j16b", 42503);
        Vampirism.data(p).m_128379_("packMember", true);
        CoreJobsTest.wear(p, "hunter");
        try {
            assertSame(p, acquire(noble));
            long s = 0;
            while (RandomSource.m_216335_(s).m_188501_() < .25F || RandomSource.m_216335_(s).m_188501_() >= .5F) s++;
            noble.m_21153_(10);
            noble.f_19796_.m_188584_(s);
            assertTrue(noble.m_7327_(p));
            assertFalse(Vampirism.infected(p));
            assertEquals(11F, noble.m_21223_(), 1e-4F);
        } finally {
            level.m_45976_(BloodClot.class, new AABB(noble.m_20183_()).m_82400_(16)).forEach(Entity::m_146870_);
            discard(noble, p);
        }
    }

    /** J20: a wild werewolf takes wolf form at night without a fight, leaps at its goal's target on tick 78 (0.75 across, 0.4 up), and a pack member's hit does nothing. */
    @Test
    void wildWerewolfTurnsAtNightLeapsOnTick78AndTakesNoPackHit() {
        long time = level.m_46468_();
        level.m_8615_(18000);
        Werewolf wolf = spawn(OrderContent.WOLVES.get("werewolf_tracker").get(), 42600, true);
        ServerPlayer p = join("j20c", 42598);
        Vampirism.data(p).m_128379_("packMember", true);
        VampireEntity vampire = null;
        try {
            for (int i = 0; i < 20; i++) game.tick();
            assertTrue(wolf.transformed());
            assertNull(wolf.m_5448_());
            float health = wolf.m_21223_();
            p.m_5706_(wolf);
            assertEquals(health, wolf.m_21223_(), 1e-4F);
            vampire = spawn(VampireDaggerMod.VAMPIRE.get(), 42605, false);
            assertSame(vampire, acquire(wolf));
            for (int i = 1; i < 78; i++) game.tick();
            assertEquals(.75, wolf.m_20184_().f_82479_, 1e-6);
            assertEquals(.4, wolf.m_20184_().f_82480_, 1e-6);
        } finally {
            level.m_8615_(time);
            discard(wolf, p);
            if (vampire != null) discard(vampire);
        }
    }
}
