/*
 * Game tests for the BloodRaids bookkeeping and the scout mob, apart from pathing. They check the
 * scout's size, health and faction, and that an Assault's absence counter survives a save and load
 * through CompoundTag. They also check that the protection test ignores height and that its
 * distance math cannot wrap. Finally, the static handlers kill, joined and hit must ignore
 * canceled deaths, untracked mobs and zero damage. The last test uses the level's shared
 * BloodRaids from get and closes its assault with finish, while the save test builds its own
 * standalone BloodRaids.
 */
package com.melnetia.vampiredagger;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

/** Focused tests for raid and scout invariants. */
@GameTestHolder("vampiredagger")
@PrefixGameTestTemplate(false)
public class RaidRefinementGameTests {

    /**
     * Verifies that the short scout keeps adult hit points and remains an
     * ordinary vampire attacker/defender.
     *
     * @param h the game-test helper
     */
    @GameTest(m_177046_ = "empty")
    public static void shortScoutKeepsAdultHealthAndRaidIdentity(GameTestHelper h) {
        VampireScout scout = Expansion.SCOUT.get().m_20615_(h.m_177100_());
        // The sizes are floats, so they are compared with a 0.001 tolerance; the scout must report
        // 1.35 by 0.55.
        h.m_246336_(Math.abs(scout.m_20206_() - 1.35F) < 0.001
                && Math.abs(scout.m_20205_() - 0.55F) < 0.001,
            "Short scout dimensions are server-side, not merely a visual disguise");
        h.m_246336_(scout.m_21233_() == 28F
                && FactionRelations.side(scout) == FactionRelations.Side.VAMPIRE,
            "Goblin remains a full vampire scout");
        scout.m_146870_();
        h.m_177412_();
    }

    /**
     * Confirms that protection is a persisted horizontal cylinder and that
     * accumulated undetected time survives world reload.
     *
     * @param h the game-test helper
     */
    @GameTest(m_177046_ = "empty")
    public static void protectedVillageUsesHorizontalCenterAndPersistsAbsence(GameTestHelper h) {
        BloodRaids d = new BloodRaids();
        BloodRaids.Assault a = new BloodRaids.Assault(BlockPos.f_121853_);
        a.empty = 280;
        d.active.put(a.id, a);
        // Saving into a fresh tag and passing the result to the constructor round-trips the
        // assault, so empty must read back as 280.
        BloodRaids restored = new BloodRaids(d.m_7176_(new CompoundTag()));
        h.m_246336_(restored.active.get(a.id).empty == 280,
            "Reload cannot reset accumulated absence");
        // The assault is centered on f_121853_. x 127 counts as protected even at height 300,
        // while x 128 at height 0 does not, so the boundary lies between 127 and 128 horizontally
        // and y plays no part.
        h.m_246336_(restored.protectedCenter(new BlockPos(127, 300, 0), 0L)
                && !restored.protectedCenter(new BlockPos(128, 0, 0), 0L),
            "Altitude cannot bypass the village exclusion radius");
        // The x difference is 4,294,967,295, and its square of about 1.84e19 clears 1e18. In int
        // the difference wraps, and in long the square would wrap to a negative value, so only a
        // result computed without either overflow passes.
        h.m_246336_(BloodRaids.horizontalDistance(
                new BlockPos(Integer.MAX_VALUE, 0, 0), new BlockPos(Integer.MIN_VALUE, 0, 0)) > 1e18,
            "Distance cannot overflow int arithmetic");
        h.m_177412_();
    }

    /**
     * Ensures a resurrected raid scout cannot mark a player.
     *
     * @param h the game-test helper
     */
    @GameTest(m_177046_ = "empty")
    public static void canceledScoutDeathNeverMarksPlayer(GameTestHelper h) {
        FakePlayer p = ExpeditionGameTests.player(h);
        VampireScout scout = Expansion.SCOUT.get().m_20615_(h.m_177100_());
        LivingDeathEvent event = new LivingDeathEvent(scout, p.m_269291_().m_269075_(p));
        // The death is canceled before kill sees it, which stands for a resurrected scout; kill
        // must then leave no bloodMarkUntil in the player's data.
        event.setCanceled(true);
        BloodRaids.kill(event);
        h.m_246336_(!Vampirism.data(p).m_128441_("bloodMarkUntil"),
            "Resurrected scout cannot trigger a raid");
        scout.m_146870_();
        p.m_146870_();
        h.m_177412_();
    }

    /**
     * Enforces that a forged UUID token cannot join and that only positive
     * final damage to a tracked raider earns credit.
     *
     * @param h the game-test helper
     */
    @GameTest(m_177046_ = "empty")
    public static void onlyTrackedFinalDamageContributes(GameTestHelper h) {
        ServerLevel l = h.m_177100_();
        BloodRaids d = BloodRaids.get(l);
        FakePlayer p = ExpeditionGameTests.player(h);
        BloodRaids.Assault a = new BloodRaids.Assault(p.m_20183_());
        d.active.put(a.id, a);
        VampireScout mob = Expansion.SCOUT.get().m_20615_(l);
        // The scout carries a.id under BloodRaid but is not in a.mobs, so the join handler must
        // cancel the event instead of trusting the tag.
        mob.getPersistentData().m_128362_("BloodRaid", a.id);
        try {
            EntityJoinLevelEvent join = new EntityJoinLevelEvent(mob, l);
            BloodRaids.joined(join);
            h.m_246336_(join.isCanceled(), "A forged or stale UUID cannot join a valid raid");

            // While the mob is still untracked, three points of damage must add nobody to
            // a.players.
            BloodRaids.hit(new LivingDamageEvent(mob, p.m_269291_().m_269075_(p), 3));
            h.m_246336_(a.players.isEmpty(), "Untracked damage cannot earn contribution");

            // Once the mob's UUID is tracked, only the amount decides: zero adds nothing and three
            // adds the attacker's UUID.
            a.mobs.add(mob.m_20148_());
            BloodRaids.hit(new LivingDamageEvent(mob, p.m_269291_().m_269075_(p), 0));
            h.m_246336_(a.players.isEmpty(), "Zero final damage cannot earn credit");
            BloodRaids.hit(new LivingDamageEvent(mob, p.m_269291_().m_269075_(p), 3));
            h.m_246336_(a.players.contains(p.m_20148_()),
                "Positive final damage to a tracked raider earns credit");
        } finally {
            // The assault was added to the level's shared BloodRaids, so finish runs in finally to
            // end it even when a check fails.
            d.finish(l, a, false);
            mob.m_146870_();
            p.m_146870_();
        }
        h.m_177412_();
    }
}
