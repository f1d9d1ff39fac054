/*
 * Game tests that set vampire and wolf-pack flags directly in the per-player tag from
 * Vampirism.data on a fake player, make one action or tick call, then assert what the tag or
 * player state has become. Every test removes its player in a finally block, so a failed assertion
 * still takes it out of the level. Success is reported only once every assertion has passed. All
 * flags share one tag, so later steps in a test depend on values left by earlier steps.
 */
package com.melnetia.vampiredagger;

import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("vampiredagger")
@PrefixGameTestTemplate(false)
public final class AbilityFixGameTests {

    @GameTest(m_177046_ = "empty")
    public static void returnDoesNotChangeSelectedPower(GameTestHelper helper) {
        FakePlayer player = ExpeditionGameTests.player(helper);
        CompoundTag d = Vampirism.data(player);
        try {
            // Runs twice, first as a plain wolf with infected false and then as a hybrid; every
            // flag is written again on each pass, so the second pass does not depend on what the
            // first action left behind.
            for (boolean hybrid : new boolean[]{false, true}) {
                d.m_128379_("packMember", true);
                d.m_128379_("infected", hybrid);
                d.m_128379_("wolfForm", true);
                d.m_128405_("packSelected", 2);
                // The test expects this call to leave wolf form and keep packSelected at 2 in both
                // passes.
                VampirePowers.action(player, -1, true);
                helper.m_246336_(
                        !WolfPack.form(player) && d.m_128451_("packSelected") == 2,
                        "Returning retains the chosen ability for wolf and hybrid");
            }
        } finally {
            // Runs even when an assertion throws, so the fake player is never left behind in the
            // test level.
            player.m_146870_();
        }
        // Reached only if no assertion above threw.
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void packCanSpendEarnedPointsWithoutEnvoy(GameTestHelper helper) {
        FakePlayer player = ExpeditionGameTests.player(helper);
        CompoundTag d = Vampirism.data(player);
        try {
            d.m_128379_("packMember", true);
            // Exactly one point, so unlocking skill 2 should bring packPoints to 0 and packSkill2
            // to 1.
            d.m_128405_("packPoints", 1);
            d.m_128405_("packSkill2", 0);
            WolfPack.action(player, 15, 2, -1);
            helper.m_246336_(
                    d.m_128451_("packSkill2") == 1 && d.m_128451_("packPoints") == 0,
                    "A pack member can unlock scent in the K menu without a nearby NPC");

            // Removes the packInputAt entry written by the previous action, so the next action
            // call starts from the same state as the first.
            d.m_128473_("packInputAt");
            // packPoints is now 0 after the first unlock, so packSkill3 has to stay at 0.
            WolfPack.action(player, 15, 3, -1);
            helper.m_246336_(
                    d.m_128451_("packSkill3") == 0,
                    "An ability cannot be unlocked without a point");

            d.m_128473_("packInputAt");
            // A point is restored but membership is removed, so both packSkill3 and packPoints
            // must stay as they are.
            d.m_128379_("packMember", false);
            d.m_128405_("packPoints", 1);
            WolfPack.action(player, 15, 3, -1);
            helper.m_246336_(
                    d.m_128451_("packSkill3") == 0 && d.m_128451_("packPoints") == 1,
                    "Non-members cannot spend pack points");
        } finally {
            player.m_146870_();
        }
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void onlyHybridIsProtectedFromSunlight(GameTestHelper helper) {
        FakePlayer player = ExpeditionGameTests.player(helper);
        CompoundTag d = Vampirism.data(player);
        try {
            // Infected without pack membership is treated as a plain vampire, which must still
            // burn.
            d.m_128379_("infected", true);
            d.m_128379_("packMember", false);
            helper.m_246336_(Vampirism.sunlightVulnerable(player),
                    "Vampires remain vulnerable to sunlight");
            d.m_128379_("packMember", true);
            // With both infected and packMember set, sunlight must not harm in human form or in
            // wolf form.
            for (boolean wolf : new boolean[]{false, true}) {
                d.m_128379_("wolfForm", wolf);
                helper.m_246336_(!Vampirism.sunlightVulnerable(player),
                        "Hybrid avoids sunlight burning in either form");
            }
            // packMember is still true here, so this case shows that an uninfected player is not
            // vulnerable, whatever the pack flag says.
            d.m_128379_("infected", false);
            helper.m_246336_(!Vampirism.sunlightVulnerable(player),
                    "Uninfected players do not burn from vampirism");
        } finally {
            player.m_146870_();
        }
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void hybridPassiveBloodDrainIsOneThird(GameTestHelper helper) {
        FakePlayer player = ExpeditionGameTests.player(helper);
        CompoundTag d = Vampirism.data(player);
        try {
            d.m_128379_("infected", true);
            // The tick counter is fixed at 20, one second of ticks, and is left as it is, so both
            // tick calls below see the same value.
            player.f_19797_ = 20;
            d.m_128379_("packMember", true);
            // Exhaustion is read by saving the food data into a fresh tag before and after the
            // tick and comparing the foodExhaustionLevel floats.
            CompoundTag before = new CompoundTag();
            player.m_36324_().m_38719_(before);
            Vampirism.tick(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
            CompoundTag after = new CompoundTag();
            player.m_36324_().m_38719_(after);
            // Compared against 0.002 with a 1e-4 tolerance to allow for float rounding.
            helper.m_246336_(
                    Math.abs(after.m_128457_("foodExhaustionLevel")
                            - before.m_128457_("foodExhaustionLevel") - 0.002F) < 1.0e-4F,
                    "Hybrid passive exhaustion is 0.002 per second");
            d.m_128379_("packMember", false);
            // The previous after snapshot becomes the new baseline, so the second difference
            // counts only the second tick. The expected 0.006 is three times the hybrid 0.002,
            // which is the one third in the test name.
            before = after;
            Vampirism.tick(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
            after = new CompoundTag();
            player.m_36324_().m_38719_(after);
            helper.m_246336_(
                    Math.abs(after.m_128457_("foodExhaustionLevel")
                            - before.m_128457_("foodExhaustionLevel") - 0.006F) < 1.0e-4F,
                    "Vampire passive exhaustion is 0.006 per second");
        } finally {
            player.m_146870_();
        }
        helper.m_177412_();
    }
}
