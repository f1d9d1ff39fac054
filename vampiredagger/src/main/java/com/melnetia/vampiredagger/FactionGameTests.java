/*
 * Forge game tests that check allegiance between players and the mod's mobs, each on the "empty"
 * template with no class-name prefix. Each test makes a fake player through
 * ExpeditionGameTests.player and spawns its mobs at helper.m_177100_(). It then moves the player
 * between factions by setting the "packMember" and "wolfForm" flags in Vampirism.data, or by
 * calling Vampirism.infect, expose and cure. Each condition is checked with its failure message.
 * The expected outcomes follow the priority order of FactionRelations.side, where hybrid outranks
 * wolf and wolf outranks vampire. Each test calls m_146870_() on every entity it created and
 * finishes with helper.m_177412_().
 */
package com.melnetia.vampiredagger;

import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("vampiredagger")
@PrefixGameTestTemplate(false)
public class FactionGameTests {

    @GameTest(m_177046_ = "empty")
    public static void huntersIgnoreHumanDisguiseButRecognizeTransformations(GameTestHelper helper) {
        FakePlayer player = ExpeditionGameTests.player(helper);
        HunterGeneral hunter = OrderContent.GENERAL.get().m_20615_(helper.m_177100_());
        helper.m_246336_(!hunter.m_6779_(player), "Ordinary human is protected from hunter aggression");

        Vampirism.data(player).m_128379_("packMember", true);
        helper.m_246336_(!hunter.m_6779_(player), "Human-form wolf is hidden");
        Vampirism.data(player).m_128379_("wolfForm", true);
        helper.m_246336_(hunter.m_6779_(player), "Transformed wolf is hostile");
        hunter.m_6710_(player);
        // The wolf-form flag is cleared before hunter.m_8119_() runs, so that call sees a
        // human-form pack member, and the assertion then requires the pursuit set just before to
        // be gone.
        Vampirism.data(player).m_128379_("wolfForm", false); hunter.m_8119_();
        helper.m_246336_(hunter.m_5448_() == null, "Returning to human form clears pursuit");

        // This expose call turns the pack member into a hybrid, as the next check confirms with
        // WolfPack.hybrid.
        Vampirism.expose(player, Vampirism.Exposure.VAMPIRE, 0F);
        helper.m_246336_(WolfPack.hybrid(player) && !hunter.m_6779_(player), "Human-form hybrid is also hidden");
        Vampirism.data(player).m_128379_("wolfForm", true);
        helper.m_246336_(hunter.m_6779_(player), "Transformed hybrid is hostile");
        Vampirism.data(player).m_128379_("packMember", false);
        helper.m_246336_(hunter.m_6779_(player), "Vampire remains hostile without a wolf disguise");
        hunter.m_146870_(); player.m_146870_();
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void vampiresSpareTheirFactionAndAttackWolfAndHybrid(GameTestHelper helper) {
        FakePlayer player = ExpeditionGameTests.player(helper);
        VampireEntity vampire = VampireDaggerMod.VAMPIRE.get().m_20615_(helper.m_177100_());
        NightMob gargoyle = Expedition.MOBS.get("gargoyle").get().m_20615_(helper.m_177100_());
        Vampirism.infect(player);
        helper.m_246336_(vampire.m_7307_(player) && gargoyle.m_7307_(player)
                && !vampire.m_6779_(player) && !gargoyle.m_6779_(player), "Vampire allies spare vampire players");
        // The health snapshot lets the check prove that no damage was dealt, not only that the
        // call returned false.
        float hp = gargoyle.m_21223_();
        helper.m_246336_(!vampire.m_7327_(gargoyle) && gargoyle.m_21223_() == hp,
                "Faction allies are protected even from an explicit melee hit");
        vampire.m_6710_(player);
        helper.m_246336_(vampire.m_5448_() == null, "Direct retaliation cannot override faction allegiance");
        // The player is cured before the pack flags are set, so the hybrid state later comes from
        // expose and not from leftover infection.
        Vampirism.cure(player);

        Vampirism.data(player).m_128379_("packMember", true);
        helper.m_246336_(vampire.m_6779_(player) && gargoyle.m_6779_(player), "Wolves are enemies of vampires");
        Vampirism.expose(player, Vampirism.Exposure.VAMPIRE, 0F);
        helper.m_246336_(WolfPack.hybrid(player) && vampire.m_6779_(player) && gargoyle.m_6779_(player),
                "Hybrid is a separate hostile faction");
        vampire.m_146870_(); gargoyle.m_146870_(); player.m_146870_();
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void wolvesSpareWolvesButNotHybrids(GameTestHelper helper) {
        FakePlayer player = ExpeditionGameTests.player(helper);
        Werewolf wolf = OrderContent.WOLVES.get("werewolf_claw").get().m_20615_(helper.m_177100_());
        Vampirism.data(player).m_128379_("packMember", true);
        helper.m_246336_(wolf.m_7307_(player) && !wolf.m_6779_(player), "Pack member is a wolf ally");
        Vampirism.expose(player, Vampirism.Exposure.VAMPIRE, 0F);
        helper.m_246336_(!wolf.m_7307_(player) && wolf.m_6779_(player),
                "Hybrids no longer inherit wolf NPC immunity");

        // A second hybrid shows that same() groups two HYBRID players, because HYBRID is neither
        // NONE nor HUMAN.
        FakePlayer other = ExpeditionGameTests.player(helper);
        Vampirism.data(other).m_128379_("packMember", true);
        Vampirism.expose(other, Vampirism.Exposure.VAMPIRE, 0F);
        helper.m_246336_(FactionRelations.same(player, other),
                "Hybrids share their own faction");
        wolf.m_6710_(player); Vampirism.cure(player);
        // Calls the handler directly with a constructed event instead of waiting for a game tick.
        // Once cured, the player is expected to count as WOLF again, so same() holds, mayTarget is
        // false, and tick clears the wolf's target.
        FactionRelations.tick(new net.minecraftforge.event.entity.living.LivingEvent.LivingTickEvent(wolf));
        helper.m_246336_(wolf.m_5448_() == null, "Curing a hybrid immediately ends a wolf ally pursuit");
        wolf.m_146870_(); player.m_146870_(); other.m_146870_();
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void specialistHuntersRespectFactionRules(GameTestHelper helper) {
        FakePlayer player = ExpeditionGameTests.player(helper);
        // For each trader in turn, the player is infected and then cured, so every trader first
        // meets an uninfected player.
        for (var entry : OrderContent.TRADERS.values()) {
            var trader = entry.get().m_20615_(helper.m_177100_()); trader.m_6710_(player);
            helper.m_246336_(!trader.m_6779_(player) && trader.m_5448_() == null,
                    "Specialist does not retaliate against an ordinary human");
            Vampirism.infect(player); helper.m_246336_(trader.m_6779_(player), "Specialist can defend against a vampire");
            Vampirism.cure(player); trader.m_146870_();
        }
        player.m_146870_(); helper.m_177412_();
    }
}
