/*
 * Runs in-world tests of the boss entity from BossContent. They check that a leap deals damage
 * only where the boss actually lands, and never after it times out or is reloaded. They also check
 * that an arena home makes the boss drop its attack and target when it strays too far, keep
 * returning until well inside, and refuse targets beyond the boundary. Each test builds entities
 * in an empty template, asserts with its own messages, removes the entities and finishes.
 */
package com.melnetia.vampiredagger;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("vampiredagger")
@PrefixGameTestTemplate(false)
public final class BossCombatGameTests {
    @GameTest(m_177046_ = "empty")
    public static void leapDamagesAtLandingInsteadOfRemoteMarker(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        OverworldBoss boss = BossContent.BOSSES.get("primal_beast").get().m_20615_(level);
        boss.m_21557_(true);
        Vec3 origin = Vec3.m_82539_(helper.m_177449_(new BlockPos(2, 4, 2)));
        boss.m_146884_(origin);
        Pig distant = EntityType.f_20510_.m_20615_(level);
        // The pig 10 blocks east is the leap's aim point, so any damage to it would come from the
        // marker rather than from the landing spot.
        distant.m_146884_(origin.m_82520_(10, 0, 0));
        level.m_7967_(distant);
        float distantBefore = distant.m_21223_();
        boss.beginLeap(distant.m_20182_());
        helper.m_246336_(distant.m_21223_() == distantBefore,
                "Launching cannot damage a distant marked target");
        // Passing false makes this tick count as airborne, as the next assertion expects; passing
        // true further down is what lands the boss.
        boss.m_6853_(false);
        boss.tickLeap();
        helper.m_246336_(distant.m_21223_() == distantBefore,
                "Airborne leap cannot damage its marker");

        Pig near = EntityType.f_20510_.m_20615_(level);
        // Placed 1 block from the boss, which never left origin, so the landing must hit this pig
        // while the marked one 10 blocks away stays untouched.
        near.m_146884_(origin.m_82520_(1, 0, 0));
        level.m_7967_(near);
        float nearBefore = near.m_21223_();
        boss.m_6853_(true);
        boss.tickLeap();
        helper.m_246336_(distant.m_21223_() == distantBefore
                        && near.m_21223_() < nearBefore && boss.castStage() == 0,
                "Impact uses actual landing position and clears cast pose");
        near.m_146870_();
        distant.m_146870_();
        boss.m_146870_();
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void expiredLeapCannotDamageLater(GameTestHelper helper) {
        OverworldBoss boss = BossContent.BOSSES.get("primal_beast").get().m_20615_(helper.m_177100_());
        boss.m_21557_(true);
        boss.m_146884_(Vec3.m_82539_(helper.m_177449_(new BlockPos(2, 4, 2))));
        boss.beginLeap(boss.m_20182_().m_82520_(8, 0, 0));
        boss.m_6853_(false);
        // Thirty airborne ticks must be enough, by the next assertion, for the leap to expire
        // without ever landing.
        for (int i = 0; i < 30; i++) boss.tickLeap();
        helper.m_246336_(boss.castStage() == 0, "Timed-out airborne leap clears attack pose");
        CompoundTag saved = new CompoundTag();
        // Saving and loading into a fresh boss checks that no pending leap is restored from the
        // tag.
        boss.m_7380_(saved);
        OverworldBoss reloaded = BossContent.BOSSES.get("primal_beast").get().m_20615_(helper.m_177100_());
        reloaded.m_7378_(saved);
        helper.m_246336_(reloaded.castStage() == 0, "Reload cannot replay a pending leap");
        reloaded.m_146870_();
        boss.m_146870_();
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void arenaLeashCancelsAttackAndReturnsBeforeReaggro(GameTestHelper helper) {
        OverworldBoss boss = BossContent.BOSSES.get("primal_beast").get().m_20615_(helper.m_177100_());
        BlockPos home = helper.m_177449_(new BlockPos(2, 4, 2));
        boss.arenaHome(home);
        // At 49 blocks east of home the boss is outside the arena, so the first returnToArena call
        // must drop the leap, the target and the right to attack it.
        boss.m_146884_(Vec3.m_82512_(home).m_82520_(49, 0, 0));
        Pig target = EntityType.f_20510_.m_20615_(helper.m_177100_());
        target.m_146884_(boss.m_20182_().m_82520_(1, 0, 0));
        boss.m_6710_(target);
        boss.beginLeap(target.m_20182_());
        helper.m_246336_(boss.returnToArena()
                        && boss.m_5448_() == null && boss.castStage() == 0 && !boss.m_6779_(target),
                "Leaving arena cancels leap and target");

        // At 20 blocks out the boss is still returning, so the leash keeps a gap between where
        // combat stops and where it resumes.
        boss.m_146884_(Vec3.m_82512_(home).m_82520_(20, 0, 0));
        helper.m_246336_(boss.returnToArena() && !boss.m_6779_(target),
                "Return persists after crossing outer boundary");
        boss.m_146884_(Vec3.m_82512_(home));
        target.m_146884_(boss.m_20182_().m_82520_(2, 0, 0));
        helper.m_246336_(!boss.returnToArena() && boss.m_6779_(target),
                "Combat resumes only well inside arena");
        target.m_146870_();
        boss.m_146870_();
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void arenaRejectsTargetsBeyondItsBoundary(GameTestHelper helper) {
        OverworldBoss boss = BossContent.BOSSES.get("black_knight").get().m_20615_(helper.m_177100_());
        BlockPos home = helper.m_177449_(new BlockPos(2, 4, 2));
        boss.arenaHome(home);
        boss.m_146884_(Vec3.m_82512_(home));
        Pig target = EntityType.f_20510_.m_20615_(helper.m_177100_());
        // 60 blocks lies beyond the arena and 2 blocks within it; using the black knight shows the
        // rule is not tied to the primal beast.
        target.m_146884_(boss.m_20182_().m_82520_(60, 0, 0));
        helper.m_246336_(!boss.m_6779_(target), "Targets beyond arena cannot pull the boss away");
        target.m_146884_(boss.m_20182_().m_82520_(2, 0, 0));
        helper.m_246336_(boss.m_6779_(target), "Nearby valid targets remain attackable");
        target.m_146870_();
        boss.m_146870_();
        helper.m_177412_();
    }
}
