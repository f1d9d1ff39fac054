/*
 * Game tests for how wolf-pack membership interacts with vampiric infection, leeches, bat form,
 * hybrid powers, death cloning and dual-wield silver checks. Each test gets a FakePlayer from
 * ExpeditionGameTests.player, writes state straight into the NBT tag from Vampirism.data, calls
 * the mod's static handlers directly instead of going through real input, and asserts on the tag,
 * health or event afterwards. The room helper gives tests that spawn a pig or a second player a
 * cleared space and a fixed facing. The pack helper sets up a pack member. Every test discards the
 * entities it created before reporting success.
 */
package com.melnetia.vampiredagger;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("vampiredagger")
@PrefixGameTestTemplate(false)
public final class HybridGameTests {
    /**
     * Clears a block volume from o offset by (-1,0,-1) to o offset by (5,3,3), seven by four by
     * five blocks around relative (2,2,2). It then stands the player in the middle of block o at
     * yaw -90, which faces +X, so an entity placed at x+1 is straight ahead.
     */
    private static void room(GameTestHelper h, ServerPlayer p) {
        BlockPos o = h.m_177449_(new BlockPos(2, 2, 2));
        for (BlockPos q : BlockPos.m_121940_(o.m_7918_(-1, 0, -1), o.m_7918_(5, 3, 3)))
            h.m_177100_().m_46597_(q, Blocks.f_50016_.m_49966_());
        p.m_6034_(o.m_123341_() + .5, o.m_123342_(), o.m_123343_() + .5);
        p.m_146922_(-90);
    }

    /**
     * Makes the player a pack member on side 3 with full rage of 100 and rank 1 in skills
     * packSkill0 to packSkill4; the tests rely on these values for boundaries and rage arithmetic.
     */
    private static void pack(ServerPlayer p) {
        CompoundTag d = Vampirism.data(p);
        d.m_128379_("packMember", true);
        d.m_128405_("side", 3);
        d.m_128405_("packRage", 100);
        for (int i = 0; i < 5; i++) d.m_128405_("packSkill" + i, 1);
    }

    @GameTest(m_177046_ = "empty")
    public static void packInfectionHasExactBoundaries(GameTestHelper h) {
        FakePlayer p = ExpeditionGameTests.player(h);
        pack(p);
        // The third argument acts as the roll: against a vampire a pack member is infected only
        // when it is strictly below 0.05, so exactly 0.05 fails and 0.04999 succeeds.
        h.m_246336_(!Vampirism.expose(p, Vampirism.Exposure.VAMPIRE, .05F), "Five percent excludes boundary");
        h.m_246336_(Vampirism.expose(p, Vampirism.Exposure.VAMPIRE, .04999F) && WolfPack.hybrid(p),
                "Below five percent infects");
        // Cures between the two checks so the leech boundary is tested on an uninfected player;
        // the leech threshold is 0.1.
        Vampirism.cure(p);
        h.m_246336_(!Vampirism.expose(p, Vampirism.Exposure.LEECH, .1F), "Ten percent excludes boundary");
        h.m_246336_(Vampirism.expose(p, Vampirism.Exposure.LEECH, .09999F), "Below ten percent infects");
        h.m_246336_(WolfPack.member(p) && Vampirism.data(p).m_128451_("side") == 3, "Infection keeps pack faction");
        p.m_146870_();
        h.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void noForcedWolfInfectionAndCureKeepsTraining(GameTestHelper h) {
        FakePlayer p = ExpeditionGameTests.player(h);
        pack(p);
        Vampirism.data(p).m_128405_("packSkill2", 3);
        Vampirism.infect(p);
        h.m_246336_(!Vampirism.infected(p), "Dimension/choice infection cannot bypass resistance");
        // A NaN roll must be refused; any comparison with NaN is false, so this guards against an
        // inverted check letting it through.
        h.m_246336_(!Vampirism.expose(p, Vampirism.Exposure.VAMPIRE, Float.NaN), "Malformed roll denied");
        // A roll of 0 is below any positive threshold, so this infects; the following cure must
        // leave the pack rank set above intact.
        Vampirism.expose(p, Vampirism.Exposure.LEECH, 0F);
        Vampirism.cure(p);
        h.m_246336_(WolfPack.member(p) && WolfPack.rank(p, 2) == 3 && !WolfPack.hybrid(p),
                "Cure keeps clan and ranks");
        // Swapping the pack flag for orderMember shows order members resist even a roll of 0.
        Vampirism.data(p).m_128379_("packMember", false);
        Vampirism.data(p).m_128379_("orderMember", true);
        h.m_246336_(!Vampirism.expose(p, Vampirism.Exposure.VAMPIRE, 0F), "Order remains immune");
        p.m_146870_();
        h.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void leechCannotRerollWhileAttached(GameTestHelper h) {
        FakePlayer p = ExpeditionGameTests.player(h);
        pack(p);
        // Seed 0 makes the first roll during attach deterministic; the assertion below shows it
        // fails to infect.
        p.m_217043_().m_188584_(0L);
        Vampirism.attach(p);
        h.m_246336_(Vampirism.attached(p) && !Vampirism.infected(p), "Initial deterministic roll fails");
        // search for the first seed whose first roll succeeds
        long low = 0;
        // The 0.02 threshold mirrors the chance attach is expected to roll against; the loop stops
        // at the first seed found, or at 100000.
        for (; low < 100_000 && !(RandomSource.m_216335_(low).m_188501_() < .02F); low++) {
        }
        h.m_246336_(low < 100_000, "Successful deterministic seed exists");
        p.m_217043_().m_188584_(low);
        // The player is still attached, so this call must not draw from the reseeded random;
        // otherwise the roll at the later attach would no longer use seed low.
        Vampirism.attach(p);
        h.m_246336_(!Vampirism.infected(p), "An existing attachment cannot roll again");
        // Clearing the leech flag makes the player count as unattached, so the next attach is a
        // new attachment and takes its one roll from seed low.
        Vampirism.data(p).m_128379_("leech", false);
        Vampirism.attach(p);
        h.m_246336_(WolfPack.hybrid(p), "New attachment rolls once");
        p.m_146870_();
        h.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void activeBatSelectionAndRepeatedStartAreSafe(GameTestHelper h) {
        FakePlayer p = ExpeditionGameTests.player(h);
        // A plain player with no pack or order flags can be infected directly, which bat form
        // needs.
        Vampirism.infect(p);
        h.m_246336_(BatForm.start(p, 1), "Bat starts");
        // A second start while bat form is active must fail so the player's flight state saved by
        // the first start is not replaced.
        h.m_246336_(!BatForm.start(p, 2), "No overwriting original flight permission");
        // Action 4 with false is only a selection and must leave bat form and flight on; with true
        // it is the cast that ends bat form.
        VampirePowers.action(p, 4, false);
        h.m_246336_(BatForm.active(p) && p.m_150110_().f_35935_, "Selection does not cancel flight");
        VampirePowers.action(p, 4, true);
        h.m_246336_(!BatForm.active(p) && !p.m_150110_().f_35936_ && !p.m_150110_().f_35935_,
                "Actual cast returns and revokes temporary flight");
        p.m_146870_();
        h.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void hybridBloodlustIsCappedAndDoesNotDoubleHeal(GameTestHelper h) {
        FakePlayer p = ExpeditionGameTests.player(h);
        room(h, p);
        pack(p);
        // Roll 0 turns the pack member into a hybrid; wolf form and rank 3 in skill 3 are then
        // needed for power 3 to activate.
        Vampirism.expose(p, Vampirism.Exposure.VAMPIRE, 0F);
        CompoundTag d = Vampirism.data(p);
        d.m_128379_("wolfForm", true);
        d.m_128405_("packSkill3", 3);
        // Starting at 10 health makes any healing visible; 11 afterwards means exactly one point
        // was gained.
        p.m_21153_(10F);
        WolfPack.power(p, 3, true);
        Pig pig = EntityType.f_20510_.m_20615_(h.m_177100_());
        pig.m_6034_(p.m_20185_() + 1, p.m_20186_(), p.m_20189_());
        h.m_177100_().m_7967_(pig);
        p.m_146922_(-90);
        p.m_146926_(0);
        // The pig must die from this single hit for the kill reward to be applied. Rage is 100
        // minus 14 for the power, giving 86, plus 3 for the hit, giving 89, plus 10 from
        // HybridHunting.killed, giving 99.
        WolfPack.attack(new AttackEntityEvent(p, pig));
        h.m_246336_(Math.abs(p.m_21223_() - 11) < .001,
                "Bloodlust capped at one health with no generic healing stacked");
        h.m_246336_(d.m_128451_("packRage") == 99,
                "Fourteen rage paid; successful hit restores three and the animal kill restores ten");
        pig.m_146870_();
        p.m_146870_();
        h.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void frenzyHasRiskAndStopsOnReturn(GameTestHelper h) {
        FakePlayer p = ExpeditionGameTests.player(h);
        pack(p);
        Vampirism.expose(p, Vampirism.Exposure.VAMPIRE, 0F);
        Vampirism.data(p).m_128379_("wolfForm", true);
        WolfPack.power(p, 4, true);
        // Generic damage of 10 during frenzy is raised by twenty percent to 12 by WolfPack.silver.
        LivingHurtEvent hit = new LivingHurtEvent(p, p.m_269291_().m_269264_(), 10F);
        WolfPack.silver(hit);
        h.m_246336_(Math.abs(hit.getAmount() - 12F) < .001, "Frenzy takes twenty percent extra damage");
        // WolfPack.stop must remove hybridRageUntil so the same 10 damage is no longer increased.
        WolfPack.stop(p);
        hit = new LivingHurtEvent(p, p.m_269291_().m_269264_(), 10F);
        WolfPack.silver(hit);
        h.m_246336_(hit.getAmount() == 10F && !Vampirism.data(p).m_128441_("hybridRageUntil"),
                "Return clears temporary frenzy");
        p.m_146870_();
        h.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void deathKeepsProgressButClearsTemporaryWindows(GameTestHelper h) {
        FakePlayer p = ExpeditionGameTests.player(h);
        pack(p);
        CompoundTag d = Vampirism.data(p);
        d.m_128379_("wolfForm", true);
        d.m_128405_("packSkill2", 3);
        d.m_128405_("orderStoryStage", 2);
        // The expiry values of 50000 only need to be present; the test checks which keys survive
        // the clone, not whether they have expired.
        d.m_128356_("hybridLeechUntil", 50_000L);
        d.m_128356_("circleUntil", 50_000L);
        d.m_128356_("packReady2", 50_000L);
        FakePlayer next = ExpeditionGameTests.player(h);
        // The final true marks the clone as a death, so Vampirism.clone copies lasting progress to
        // next and drops wolf form and the timed leech and circle windows. It keeps the packReady2
        // cooldown.
        Vampirism.clone(new PlayerEvent.Clone(next, p, true));
        CompoundTag n = Vampirism.data(next);
        h.m_246336_(WolfPack.member(next) && WolfPack.rank(next, 2) == 3
                && n.m_128451_("orderStoryStage") == 2, "Faction and training preserved");
        h.m_246336_(!WolfPack.form(next) && !n.m_128441_("hybridLeechUntil") && !n.m_128441_("circleUntil")
                && n.m_128454_("packReady2") == 50_000L, "Temporary states cleared but cooldown retained");
        p.m_146870_();
        next.m_146870_();
        h.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void infectedOffhandDaggerHealsOneHpWithoutStacking(GameTestHelper h) {
        FakePlayer p = ExpeditionGameTests.player(h);
        room(h, p);
        Vampirism.infect(p);
        p.m_21153_(10F);
        // With the silver pistol in the main hand, DualWield.strike uses the dagger in the off
        // hand.
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Expedition.get("silver_pistol")));
        p.m_21008_(InteractionHand.OFF_HAND, new ItemStack(VampireDaggerMod.VAMPIRE_DAGGER.get()));
        Pig pig = EntityType.f_20510_.m_20615_(h.m_177100_());
        pig.m_6034_(p.m_20185_() + 1, p.m_20186_(), p.m_20189_());
        h.m_177100_().m_7967_(pig);
        p.m_146922_(-90);
        p.m_146926_(0);
        pig.m_21223_();
        h.m_246336_(DualWield.strike(p, pig), "Offhand hits");
        // Health going from 10 to exactly 11 shows the dagger's one point of healing was applied
        // on its own, with no percentage healing added.
        h.m_246336_(Math.abs(p.m_21223_() - 11F) < .001,
                "Infected offhand dagger heals one HP without adding percentage healing");
        pig.m_146870_();
        p.m_146870_();
        h.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void silverFollowsProjectileAmmo(GameTestHelper h) {
        FakePlayer p = ExpeditionGameTests.player(h);
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Expedition.get("silver_pistol")));
        ArsenalShot shot = Expedition.SHOT.get().m_20615_(h.m_177100_());
        shot.m_5602_(p);
        // The source is built once from the shot. Changing the shot's kind afterwards changes the
        // result of SilverDamage.matches, so matching reads the ammunition kind at call time and
        // does not look at the gun the owner holds.
        DamageSource source = p.m_269291_().m_269390_(shot, p);
        shot.setKind(2);
        h.m_246336_(!SilverDamage.matches(source), "Aspen cannot inherit silver from held gun");
        shot.setKind(0);
        h.m_246336_(SilverDamage.matches(source), "Bullet uses actual silver ammunition");
        shot.m_146870_();
        p.m_146870_();
        h.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void clawAnimationsAlternateAndRespectCooldown(GameTestHelper h) {
        FakePlayer p = ExpeditionGameTests.player(h);
        room(h, p);
        pack(p);
        Vampirism.data(p).m_128379_("wolfForm", true);
        WolfPack.claw(p, -1, false);
        h.m_246336_(Vampirism.data(p).m_128451_("wolfAnim") == 2, "Left input uses left arm");
        WolfPack.claw(p, -1, true);
        h.m_246336_(Vampirism.data(p).m_128451_("wolfAnim") == 2, "Shared cooldown blocks opposite hand spam");
        Vampirism.data(p).m_128473_("packClawReady");
        WolfPack.claw(p, -1, true);
        h.m_246336_(Vampirism.data(p).m_128451_("wolfAnim") == 1, "Right input uses right arm");
        p.m_146870_();
        h.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void silverOffhandUsesActualStrikeContext(GameTestHelper h) {
        // The override returns true for any player passed in, so the strike against the second
        // fake player is not refused.
        FakePlayer a = new FakePlayer(h.m_177100_(), new GameProfile(UUID.randomUUID(), "SilverStrike")) {
            @Override
            public boolean m_7099_(Player other) {
                return true;
            }
        };
        room(h, a);
        float[] damage = {0, 0};
        // records the raw and the silver-adjusted damage of each hit
        FakePlayer b = new FakePlayer(h.m_177100_(), new GameProfile(UUID.randomUUID(), "PackVictim")) {
            @Override
            public boolean m_6469_(DamageSource source, float amount) {
                // Runs the raw amount through WolfPack.silver and stores both values in damage. It
                // returns true without calling super, so the victim's health never changes and
                // both strikes see the same target.
                LivingHurtEvent hit = new LivingHurtEvent(this, source, amount);
                WolfPack.silver(hit);
                damage[0] = amount;
                damage[1] = hit.getAmount();
                return true;
            }
        };
        b.m_6034_(a.m_20185_() + 1, a.m_20186_(), a.m_20189_());
        // The victim must be a pack member for silver to raise its damage at all, so equal values
        // in the first check show the iron sword was not treated as silver.
        Vampirism.data(b).m_128379_("packMember", true);
        a.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Expedition.get("silver_pistol")));
        a.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_42383_));
        h.m_246336_(DualWield.strike(a, b) && Math.abs(damage[0] - damage[1]) < .001,
                "Silver pistol does not make offhand iron sword silver");
        // Removing arsenalOffhandNext puts the attacker back in the state of the first strike, so
        // the second strike also uses the off hand.
        a.getPersistentData().m_128473_("arsenalOffhandNext");
        a.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Expedition.get("silver_sword")));
        // An off-hand silver sword must raise the damage to 1.35 times the raw amount against the
        // pack victim.
        h.m_246336_(DualWield.strike(a, b) && Math.abs(damage[1] - damage[0] * 1.35F) < .001,
                "Actual offhand silver sword applies vulnerability");
        a.m_146870_();
        b.m_146870_();
        h.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void beastCannotForwardOffhandItemUse(GameTestHelper h) {
        FakePlayer p = ExpeditionGameTests.player(h);
        pack(p);
        Vampirism.data(p).m_128379_("wolfForm", true);
        ItemStack pistol = new ItemStack(Expedition.get("silver_pistol"));
        p.m_21008_(InteractionHand.MAIN_HAND, pistol);
        p.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Expedition.get("holy_blade")));
        // A copy taken before the event lets the test show that neither the pistol's tag nor its
        // count changed.
        ItemStack before = pistol.m_41777_();
        PlayerInteractEvent.RightClickItem event =
                new PlayerInteractEvent.RightClickItem(p, InteractionHand.MAIN_HAND);
        // In wolf form, right-clicking with the main hand must be cancelled with FAIL before
        // DualWield forwards the use to the off-hand blade.
        DualWield.use(event);
        h.m_246336_(event.isCanceled()
                        && event.getCancellationResult() == InteractionResult.FAIL,
                "Form restriction applies before offhand forwarding");
        h.m_246336_(ItemStack.m_150942_(before, pistol) && before.m_41613_() == pistol.m_41613_(),
                "Hidden firearm cannot start reloading or change NBT through forwarded interaction");
        p.m_146870_();
        h.m_177412_();
    }
}
