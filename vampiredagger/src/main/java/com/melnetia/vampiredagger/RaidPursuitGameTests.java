/*
 * Game tests that build real raiders through BloodRaids and check whom they chase and how. Each
 * test gets fake players from ExpeditionGameTests.player and creates raid mobs in the test level.
 * It wires the mobs with BloodRaids.attachGoals or builds a PursueDefender goal directly, then
 * steps goals or mob ticks by hand and checks the resulting target, hit count or closing distance.
 * Each test ends its entities inside a finally block, and the navigation test also puts back every
 * block it overwrote, so a failed check does not leave them in the shared level.
 */
package com.melnetia.vampiredagger;

import java.util.LinkedHashMap;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.WrappedGoal;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

/** Real pathfinding and target-selection coverage for vampire raids. */
@GameTestHolder("vampiredagger")
@PrefixGameTestTemplate(false)
public class RaidPursuitGameTests {

    /**
     * Exercises the defender target goal registered for each ordinary
     * raider.
     *
     * @param h the game-test helper
     */
    @GameTest(m_177046_ = "empty")
    public static void everyRaiderSelectsTheDefenderBeforeVillagers(GameTestHelper h) {
        ServerLevel l = h.m_177100_();
        BlockPos center = h.m_177449_(new BlockPos(2, 2, 2));
        FakePlayer human = ExpeditionGameTests.player(h);
        FakePlayer vampire = ExpeditionGameTests.player(h);
        FakePlayer creative = ExpeditionGameTests.player(h);
        FakePlayer spectator = ExpeditionGameTests.player(h);
        // The human stands four blocks east of center and the other three stand one block east, so
        // a selector that took the nearest player without checking eligibility would land on one
        // of them instead of the human.
        human.m_6034_(center.m_123341_() + 4, center.m_123342_(), center.m_123343_());
        vampire.m_6034_(center.m_123341_() + 1, center.m_123342_(), center.m_123343_());
        creative.m_6034_(center.m_123341_() + 1, center.m_123342_(), center.m_123343_());
        spectator.m_6034_(center.m_123341_() + 1, center.m_123342_(), center.m_123343_());
        // These three are the ineligible candidates: an infected player, a creative player and a
        // spectator.
        Vampirism.infect(vampire);
        creative.m_143403_(GameType.CREATIVE);
        spectator.m_143403_(GameType.SPECTATOR);

        try {
            // Every mob type in the rosters of waves 0 to 2 is checked, so any roster entry that
            // gets no DefenderTarget from attachGoals fails at orElseThrow.
            for (int wave = 0; wave < 3; wave++) for (EntityType<? extends Mob> type : BloodRaids.roster(wave)) {
                Mob mob = type.m_20615_(l);
                mob.m_7678_(center.m_123341_(), center.m_123342_(), center.m_123343_(), 0, 0);
                BloodRaids.attachGoals(mob, center);
                // The target goal is pulled out of the mob's registered wrapped goals rather than
                // built here, so the test covers the instance attachGoals actually installs.
                BloodRaids.DefenderTarget goal = mob.f_21346_.m_148105_().stream()
                    .map(WrappedGoal::m_26015_).filter(g -> g instanceof BloodRaids.DefenderTarget)
                    .map(BloodRaids.DefenderTarget.class::cast).findFirst().orElseThrow();
                // The human is passed last, so find has to skip the closer, ineligible players
                // that come earlier in the list.
                h.m_246336_(goal.find(List.of(vampire, creative, spectator, human)),
                    "Every ordinary raid fighter finds a survival defender");
                goal.m_8056_();
                h.m_246336_(mob.m_5448_() == human && goal.m_8045_(),
                    "Raider prioritizes eligible defender, not closer vampire or creative player");
                // Goal counts are taken before a second attachGoals call; equal counts afterwards
                // mean that attaching again, as happens when a raider is set up after reload, adds
                // no duplicate goals.
                int targets = mob.f_21346_.m_148105_().size();
                int moves = mob.f_21345_.m_148105_().size();
                BloodRaids.attachGoals(mob, center);
                h.m_246336_(targets == mob.f_21346_.m_148105_().size()
                    && moves == mob.f_21345_.m_148105_().size(),
                    "Reload cannot duplicate pursuit goals");

                // Switching the chosen defender to creative must make the goal report that it
                // cannot continue, and its stop hook must then clear the mob's target; survival is
                // restored so the next mob in the loop starts from the same setup.
                human.m_143403_(GameType.CREATIVE);
                h.m_246336_(!goal.m_8045_(), "Changing into creative mode releases pursuit");
                goal.m_8041_();
                h.m_246336_(mob.m_5448_() == null, "Old target cleared");
                human.m_143403_(GameType.SURVIVAL);
                mob.m_146870_();
            }
        } finally {
            // The players outlive the loop and get the same closing call as each mob, here in
            // finally so it runs even when a check fails.
            human.m_146870_();
            vampire.m_146870_();
            creative.m_146870_();
            spectator.m_146870_();
        }
        h.m_177412_();
    }

    /**
     * Verifies nearest-defender selection, the village radius boundary, and
     * that dead or distant players are never targeted.
     *
     * @param h the game-test helper
     */
    @GameTest(m_177046_ = "empty")
    public static void raidTargetingIsBoundedAndChoosesNearestDefender(GameTestHelper h) {
        ServerLevel l = h.m_177100_();
        BlockPos c = h.m_177449_(new BlockPos(2, 2, 2));
        FakePlayer a = ExpeditionGameTests.player(h);
        FakePlayer b = ExpeditionGameTests.player(h);
        VampireScout mob = Expansion.SCOUT.get().m_20615_(l);
        mob.m_7678_(c.m_123341_(), c.m_123342_(), c.m_123343_(), 0, 0);
        a.m_6034_(c.m_123341_() + 2, c.m_123342_(), c.m_123343_());
        b.m_6034_(c.m_123341_() + 5, c.m_123342_(), c.m_123343_());
        try {
            // a is two blocks from c and b is five, and the list puts b first, so the result shows
            // the choice goes by distance, not list order.
            h.m_246336_(BloodRaids.findDefender(mob, c, List.of(b, a)) == a,
                "Nearest eligible defender is selected");
            // At 97 blocks out, a fails validDefender, and findDefender must fall back to b, which
            // is still five blocks away.
            a.m_6034_(c.m_123341_() + 97, c.m_123342_(), c.m_123343_());
            h.m_246336_(!BloodRaids.validDefender(mob, c, a)
                && BloodRaids.findDefender(mob, c, List.of(a, b)) == b,
                "Leaving the village radius releases the player");
            // With b passed zero through m_21153_ and a still 97 blocks away, neither candidate
            // may be returned, so findDefender must yield null.
            b.m_21153_(0);
            h.m_246336_(BloodRaids.findDefender(mob, c, List.of(a, b)) == null,
                "No dead or distant player target");
        } finally {
            a.m_146870_();
            b.m_146870_();
            mob.m_146870_();
        }
        h.m_177412_();
    }

    /**
     * Drives a real raider pathfinder toward a defender behind a solid wall,
     * which it must route around rather than cross.
     *
     * @param h the game-test helper
     */
    @GameTest(m_177046_ = "empty", m_177042_ = 1200)
    public static void realNavigationClosesDistanceAndRoutesAroundWall(GameTestHelper h) {
        ServerLevel l = h.m_177100_();
        BlockPos origin = h.m_177449_(new BlockPos(2, 0, 2));
        // The arena keeps origin's x and z but sits 32 below the value from m_151558_, not on the
        // structure floor.
        BlockPos c = new BlockPos(origin.m_123341_(), l.m_151558_() - 32, origin.m_123343_());
        LinkedHashMap<BlockPos, BlockState> old = new LinkedHashMap<>();
        FakePlayer p = ExpeditionGameTests.player(h);
        NightMob mob = Expedition.MOBS.get("gravedigger").get().m_20615_(l);
        try {
            // The box runs from c+(−2,−1,−2) to c+(34,3,12), a 37×5×15 region. Its bottom layer
            // becomes floor and the four layers above are cleared, leaving a corridor from x −2 to
            // 34 and z −2 to 12.
            for (BlockPos q : BlockPos.m_121940_(c.m_7918_(-2, -1, -2), c.m_7918_(34, 3, 12))) {
                // Each position is copied before it becomes a map key so every cell keeps its own
                // entry. Its state is saved before being overwritten so finally can put it back.
                BlockPos pos = q.m_7949_();
                l.m_46865_(pos);
                old.put(pos, l.m_8055_(pos));
                l.m_7731_(pos, pos.m_123342_() == c.m_123342_() - 1 ? Blocks.f_50069_.m_49966_() : Blocks.f_50016_.m_49966_(), 2);
            }
            // The wall fills x 15, y 0 to 2 and z −2 to 6 relative to c. The arena reaches z 12,
            // so the open gap at z 7 to 12 is the only way past.
            for (BlockPos q : BlockPos.m_121940_(c.m_7918_(15, 0, -2), c.m_7918_(15, 2, 6)))
                l.m_7731_(q, Blocks.f_50069_.m_49966_(), 2);
            // Player and mob share z+2.5 and stand 30 blocks apart on x, so the straight line
            // between them runs through the wall.
            p.m_6034_(c.m_123341_() + 30.5, c.m_123342_(), c.m_123343_() + 2.5);
            mob.m_7678_(c.m_123341_() + 0.5, c.m_123342_(), c.m_123343_() + 2.5, 0, 0);
            BloodRaids.attachGoals(mob, c);
            mob.m_6710_(p);
            // This starting value is the baseline; the final check requires the same measure to
            // fall below half of it.
            double initial = mob.m_20280_(p);
            boolean throughWallAttack = false;
            for (int tick = 0; tick < 240; tick++) {
                mob.m_8119_();
                // The test box matches the wall blocks, x 15 to 16, y 0 to 3 and z −2 to 7
                // relative to c, with a 0.001 margin. Any single tick in which the mob's box
                // touches it counts as crossing, even if the mob ends up elsewhere.
                if (mob.m_20191_().m_82381_(new AABB(
                    c.m_123341_() + 15, c.m_123342_(), c.m_123343_() - 2, c.m_123341_() + 16,
                    c.m_123342_() + 3, c.m_123343_() + 7).m_82406_(0.001)))
                {
                    throughWallAttack = true;
                }
            }
            h.m_246336_(!throughWallAttack, "Raider navigates around the solid wall instead of crossing it");
            h.m_246336_(mob.m_20280_(p) < initial * 0.5,
                "Real navigation actively closes distance to the defender: "
                    + mob.m_20280_(p));
        } finally {
            mob.m_146870_();
            p.m_146870_();
            // The wall cells lie inside the arena box, so restoring the saved states also replaces
            // the wall; the LinkedHashMap replays them in the order they were saved.
            old.forEach((pos, state) -> l.m_7731_(pos, state, 2));
        }
        h.m_177412_();
    }

    /**
     * Checks the melee cooldown, wall blocking and spectator immunity of the
     * pursuit goal.
     *
     * @param h the game-test helper
     */
    @GameTest(m_177046_ = "empty")
    public static void pursuitCannotDamageThroughWallsOrSpamMelee(GameTestHelper h) {
        ServerLevel l = h.m_177100_();
        BlockPos c = h.m_177449_(new BlockPos(2, 2, 2));
        FakePlayer p = ExpeditionGameTests.player(h);
        int[] hits = {0};
        // The anonymous subclass replaces the melee hook with a counter that always reports
        // success, so hits counts attack attempts and no real damage is dealt.
        VampireEntity mob = new VampireEntity(VampireDaggerMod.VAMPIRE.get(), l) {
            @Override public boolean m_7327_(Entity target) { hits[0]++; return true; }
        };
        BlockPos wall = c.m_7918_(1, 1, 0);
        BlockState old = l.m_8055_(wall);
        try {
            mob.m_7678_(c.m_123341_() + 0.5, c.m_123342_(), c.m_123343_() + 0.5, 0, 0);
            p.m_6034_(c.m_123341_() + 1, c.m_123342_(), c.m_123343_() + 0.5);
            mob.m_6710_(p);
            // The goal is built directly, not through attachGoals, so only PursueDefender's own
            // tick logic drives the attacks.
            BloodRaids.PursueDefender goal = new BloodRaids.PursueDefender(mob, c);
            goal.m_8056_();
            // Forty tick calls with a twenty-tick cooldown allow exactly two hits, for example on
            // the first call and twenty calls later; a shorter cooldown would give three or more.
            for (int i = 0; i < 40; i++) goal.m_8037_();
            h.m_246336_(hits[0] == 2, "Melee attacks respect a twenty-tick cooldown");

            // The block one east and one up from c sits between the mob and the player, who moves
            // to x+1.5. Twenty more ticks let the cooldown expire, so an unchanged count shows the
            // wall, not the cooldown, stopped the hit.
            l.m_7731_(wall, Blocks.f_50069_.m_49966_(), 2);
            p.m_6034_(c.m_123341_() + 1.5, c.m_123342_(), c.m_123343_() + 0.5);
            for (int i = 0; i < 20; i++) goal.m_8037_();
            h.m_246336_(hits[0] == 2, "A solid wall blocks melee damage even inside attack reach");
            // A single tick in spectator mode must add no hit and make the goal report that it
            // cannot continue.
            p.m_143403_(GameType.SPECTATOR);
            goal.m_8037_();
            h.m_246336_(hits[0] == 2 && !goal.m_8045_(), "Spectator cannot be attacked");
        } finally {
            l.m_7731_(wall, old, 2);
            mob.m_146870_();
            p.m_146870_();
        }
        h.m_177412_();
    }
}
