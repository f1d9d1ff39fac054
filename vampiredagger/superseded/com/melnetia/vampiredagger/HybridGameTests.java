/*
 * GameTest cases in the empty template that call the mod's vampirism and wolf-pack logic directly
 * through static methods and the player's CompoundTag data. Each test gets a player from
 * ExpeditionGameTests.player, seeds NBT keys such as packMember or wolfForm, and runs the logic.
 * It checks each expected outcome with helper.m_246336_ and a message, then discards its entities
 * and calls m_177412_. room clears space and places the player, and pack turns a player into a
 * fully set up pack member.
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
     * Fills every position between the corners offset (-1,0,-1) and (5,3,3) from the relative
     * origin (2,2,2) with Blocks.f_50016_'s default state, then centres the player on the origin
     * block.
     */
    private static void room(GameTestHelper helper, ServerPlayer player) {
        BlockPos origin = helper.m_177449_(new BlockPos(2, 2, 2));
        for (BlockPos pos : BlockPos.m_121940_(origin.m_7918_(-1, 0, -1), origin.m_7918_(5, 3, 3))) {
            helper.m_177100_().m_46597_(pos, Blocks.f_50016_.m_49966_());
        }
        player.m_6034_(origin.m_123341_() + 0.5, origin.m_123342_(), origin.m_123343_() + 0.5);
    }

    /**
     * Tests depend on these seeds: side 3 is checked after infection, and packRage starts at 100
     * for the rage arithmetic in the bloodlust test.
     */
    private static void pack(ServerPlayer player) {
        CompoundTag data = Vampirism.data(player);
        data.m_128379_("packMember", true);
        data.m_128405_("side", 3);
        data.m_128405_("packRage", 100);
        for (int i = 0; i < 5; i++) data.m_128405_("packSkill" + i, 1);
    }

    @GameTest(m_177046_ = "empty")
    public static void packInfectionHasExactBoundaries(GameTestHelper helper) {
        var player = ExpeditionGameTests.player(helper);
        pack(player);
        helper.m_246336_(!Vampirism.expose(player, Vampirism.Exposure.VAMPIRE, 0.01f), "One percent excludes boundary");
        helper.m_246336_(Vampirism.expose(player, Vampirism.Exposure.VAMPIRE, 0.00999f) && WolfPack.hybrid(player), "Below one percent infects");
        // The cure resets infection so the leech checks start from an uninfected player.
        Vampirism.cure(player);
        helper.m_246336_(!Vampirism.expose(player, Vampirism.Exposure.LEECH, 0.02f), "Two percent excludes boundary");
        helper.m_246336_(Vampirism.expose(player, Vampirism.Exposure.LEECH, 0.01999f), "Below two percent infects");
        helper.m_246336_(WolfPack.member(player) && Vampirism.data(player).m_128451_("side") == 3, "Infection keeps pack faction");
        player.m_146870_(); helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void noForcedWolfInfectionAndCureKeepsTraining(GameTestHelper helper) {
        var player = ExpeditionGameTests.player(helper);
        pack(player);
        Vampirism.data(player).m_128405_("packSkill2", 3);
        Vampirism.infect(player);
        helper.m_246336_(!Vampirism.infected(player), "Dimension/choice infection cannot bypass resistance");
        helper.m_246336_(!Vampirism.expose(player, Vampirism.Exposure.VAMPIRE, Float.NaN), "Malformed roll denied");
        // A roll of 0.0 passes any positive chance, so this infects the player and gives the cure
        // something to remove.
        Vampirism.expose(player, Vampirism.Exposure.LEECH, 0.0f);
        Vampirism.cure(player);
        helper.m_246336_(WolfPack.member(player) && WolfPack.rank(player, 2) == 3 && !WolfPack.hybrid(player), "Cure keeps clan and ranks");
        Vampirism.data(player).m_128379_("packMember", false); Vampirism.data(player).m_128379_("orderMember", true);
        // Even a roll of 0.0 is refused here, which shows orderMember blocks exposure outright
        // rather than lowering the chance.
        helper.m_246336_(!Vampirism.expose(player, Vampirism.Exposure.VAMPIRE, 0.0f), "Order remains immune");
        player.m_146870_(); helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void leechCannotRerollWhileAttached(GameTestHelper helper) {
        var player = ExpeditionGameTests.player(helper);
        pack(player);
        // Seeding the player's random with 0 makes the first attach roll repeatable, and the test
        // expects that roll to fail.
        player.m_217043_().m_188584_(0L);
        Vampirism.attach(player);
        helper.m_246336_(Vampirism.attached(player) && !Vampirism.infected(player), "Initial deterministic roll fails");
        long low = 0;
        while (low < 100_000 && !(RandomSource.m_216335_(low).m_188501_() < 0.02f)) low++;
        helper.m_246336_(low < 100_000, "Successful deterministic seed exists");
        player.m_217043_().m_188584_(low);
        Vampirism.attach(player);
        helper.m_246336_(!Vampirism.infected(player), "An existing attachment cannot roll again");
        // Clearing the leech flag ends the attachment, so the next attach counts as new and rolls
        // with the successful seed.
        Vampirism.data(player).m_128379_("leech", false);
        Vampirism.attach(player);
        helper.m_246336_(WolfPack.hybrid(player), "New attachment rolls once");
        player.m_146870_(); helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void activeBatSelectionAndRepeatedStartAreSafe(GameTestHelper helper) {
        var player = ExpeditionGameTests.player(helper);
        Vampirism.infect(player);
        helper.m_246336_(BatForm.start(player, 1), "Bat starts");
        // A second start while already in bat form must be refused, so the flight flags saved by
        // the first start are not replaced.
        helper.m_246336_(!BatForm.start(player, 2), "No overwriting original flight permission");
        VampirePowers.action(player, 4, false);
        helper.m_246336_(BatForm.active(player) && player.m_150110_().f_35935_, "Selection does not cancel flight");
        // Passing true makes this a real cast rather than a selection, and it must end bat form
        // and clear both ability flags.
        VampirePowers.action(player, 4, true);
        helper.m_246336_(!BatForm.active(player) && !player.m_150110_().f_35936_ && !player.m_150110_().f_35935_, "Actual cast returns and revokes temporary flight");
        player.m_146870_(); helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void hybridBloodlustIsCappedAndDoesNotDoubleHeal(GameTestHelper helper) {
        var player = ExpeditionGameTests.player(helper);
        room(helper, player); pack(player);
        Vampirism.expose(player, Vampirism.Exposure.VAMPIRE, 0.0f);
        var data = Vampirism.data(player); data.m_128379_("wolfForm", true); data.m_128405_("packSkill3", 3);
        player.m_21153_(10.0f); WolfPack.power(player, 3, true);
        var pig = EntityType.f_20510_.m_20615_(helper.m_177100_());
        pig.m_6034_(player.m_20185_() + 1.0, player.m_20186_(), player.m_20189_());
        WolfPack.attack(new AttackEntityEvent(player, pig));
        // Health started at 10, so 11 means exactly one point restored; anything more would show
        // another heal stacked on top.
        helper.m_246336_(Math.abs(player.m_21223_() - 11.0f) < 0.001, "Bloodlust capped at one health with no generic healing stacked");
        // pack set packRage to 100, and 100 − 21 for the power + 3 for the hit gives 82.
        helper.m_246336_(data.m_128451_("packRage") == 82, "Twenty-one rage paid; successful hit restores three");
        pig.m_146870_(); player.m_146870_(); helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void frenzyHasRiskAndStopsOnReturn(GameTestHelper helper) {
        var player = ExpeditionGameTests.player(helper);
        pack(player); Vampirism.expose(player, Vampirism.Exposure.VAMPIRE, 0.0f);
        Vampirism.data(player).m_128379_("wolfForm", true); WolfPack.power(player, 4, true);
        // WolfPack.silver adjusts the event amount in place: 10 raised by twenty percent is 12
        // while frenzy is active.
        var hit = new LivingHurtEvent(player, player.m_269291_().m_269264_(), 10.0f);
        WolfPack.silver(hit);
        helper.m_246336_(Math.abs(hit.getAmount() - 12.0f) < 0.001, "Frenzy takes twenty percent extra damage");
        WolfPack.stop(player);
        hit = new LivingHurtEvent(player, player.m_269291_().m_269264_(), 10.0f); WolfPack.silver(hit);
        helper.m_246336_(hit.getAmount() == 10.0f && !Vampirism.data(player).m_128441_("hybridRageUntil"), "Return clears temporary frenzy");
        player.m_146870_(); helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void deathKeepsProgressButClearsTemporaryWindows(GameTestHelper helper) {
        var player = ExpeditionGameTests.player(helper);
        pack(player);
        var data = Vampirism.data(player);
        data.m_128379_("wolfForm", true); data.m_128405_("packSkill2", 3); data.m_128405_("orderStoryStage", 2);
        data.m_128356_("hybridLeechUntil", 50_000L); data.m_128356_("circleUntil", 50_000L); data.m_128356_("packReady2", 50_000L);
        var next = ExpeditionGameTests.player(helper);
        // The true argument marks the clone as a death respawn, copying from player into next.
        Vampirism.clone(new PlayerEvent.Clone(next, player, true));
        var nextData = Vampirism.data(next);
        helper.m_246336_(WolfPack.member(next) && WolfPack.rank(next, 2) == 3 && nextData.m_128451_("orderStoryStage") == 2, "Faction and training preserved");
        // The packReady2 cooldown must survive with its exact value of 50,000, while the two timed
        // windows and wolf form are dropped.
        helper.m_246336_(!WolfPack.form(next) && !nextData.m_128441_("hybridLeechUntil") && !nextData.m_128441_("circleUntil") && nextData.m_128454_("packReady2") == 50_000L, "Temporary states cleared but cooldown retained");
        player.m_146870_(); next.m_146870_(); helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void infectedOffhandDaggerHealsThirtyNotFortyPercent(GameTestHelper helper) {
        var player = ExpeditionGameTests.player(helper);
        room(helper, player); Vampirism.infect(player); player.m_21153_(10.0f);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Expedition.get("silver_pistol")));
        player.m_21008_(InteractionHand.OFF_HAND, new ItemStack(VampireDaggerMod.VAMPIRE_DAGGER.get()));
        var pig = EntityType.f_20510_.m_20615_(helper.m_177100_());
        pig.m_6034_(player.m_20185_() + 1.0, player.m_20186_(), player.m_20189_());
        float before = pig.m_21223_();
        helper.m_246336_(DualWield.strike(player, pig), "Offhand hits");
        // The heal must equal thirty percent of the damage the pig took. For example, a pig losing
        // 10 health should raise the player from 10 to 13.
        helper.m_246336_(Math.abs(player.m_21223_() - 10.0f - (before - pig.m_21223_()) * 0.30f) < 0.001, "Actual dagger does not stack generic ten percent healing");
        pig.m_146870_(); player.m_146870_(); helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void silverFollowsProjectileAmmo(GameTestHelper helper) {
        var player = ExpeditionGameTests.player(helper);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Expedition.get("silver_pistol")));
        var shot = ((EntityType<ArsenalShot>) Expedition.SHOT.get()).m_20615_(helper.m_177100_());
        shot.m_5602_(player);
        // The source is built once and reused for both checks, so SilverDamage.matches must read
        // the shot's current kind, not the gun the owner holds.
        var source = player.m_269291_().m_269390_(shot, player);
        shot.setKind(2);
        helper.m_246336_(!SilverDamage.matches(source), "Aspen cannot inherit silver from held gun");
        shot.setKind(0);
        helper.m_246336_(SilverDamage.matches(source), "Bullet uses actual silver ammunition");
        shot.m_146870_(); player.m_146870_(); helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void clawAnimationsAlternateAndRespectCooldown(GameTestHelper helper) {
        var player = ExpeditionGameTests.player(helper);
        room(helper, player); pack(player); Vampirism.data(player).m_128379_("wolfForm", true);
        var pig = EntityType.f_20510_.m_20615_(helper.m_177100_());
        pig.m_6034_(player.m_20185_() + 1.0, player.m_20186_(), player.m_20189_());
        WolfPack.attack(new AttackEntityEvent(player, pig));
        helper.m_246336_(Vampirism.data(player).m_128451_("wolfAnim") == 1, "First attack uses right arm");
        WolfPack.attack(new AttackEntityEvent(player, pig));
        helper.m_246336_(Vampirism.data(player).m_128451_("wolfAnim") == 1, "Spam does not retrigger animation");
        // Removing packClawReady and zeroing pig.f_19802_ makes the third attack a valid strike,
        // so the animation index can advance to 2.
        Vampirism.data(player).m_128473_("packClawReady"); pig.f_19802_ = 0;
        WolfPack.attack(new AttackEntityEvent(player, pig));
        helper.m_246336_(Vampirism.data(player).m_128451_("wolfAnim") == 2, "Next valid strike uses left arm");
        pig.m_146870_(); player.m_146870_(); helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void silverOffhandUsesActualStrikeContext(GameTestHelper helper) {
        // The override returns true so the attacker's m_7099_ check against the victim player
        // always passes.
        var attacker = new FakePlayer(helper.m_177100_(), new GameProfile(UUID.randomUUID(), "SilverStrike")) {
            @Override public boolean m_7099_(Player player) { return true; }
        };
        room(helper, attacker);
        float[] damage = new float[]{0f, 0f};
        // Instead of taking damage, the victim runs WolfPack.silver on a fresh LivingHurtEvent and
        // records the raw amount in damage[0] and the adjusted amount in damage[1]. The array lets
        // the anonymous class write results the test can read.
        var victim = new FakePlayer(helper.m_177100_(), new GameProfile(UUID.randomUUID(), "PackVictim")) {
            @Override public boolean m_6469_(DamageSource source, float amount) {
                LivingHurtEvent hit = new LivingHurtEvent(this, source, amount);
                WolfPack.silver(hit); damage[0] = amount; damage[1] = hit.getAmount(); return true;
            }
        };
        victim.m_6034_(attacker.m_20185_() + 1.0, attacker.m_20186_(), attacker.m_20189_());
        Vampirism.data(victim).m_128379_("packMember", true);
        attacker.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Expedition.get("silver_pistol")));
        attacker.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_42383_));
        helper.m_246336_(DualWield.strike(attacker, victim) && Math.abs(damage[0] - damage[1]) < 0.001, "Silver pistol does not make offhand iron sword silver");
        // Clears arsenalOffhandNext from the attacker's persistent data so the second strike does
        // not carry it over from the first.
        attacker.getPersistentData().m_128473_("arsenalOffhandNext");
        attacker.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Expedition.get("silver_sword")));
        // A silver offhand must scale the damage by 1.35, so a raw 4 becomes 5.4 against the
        // pack-member victim.
        helper.m_246336_(DualWield.strike(attacker, victim) && Math.abs(damage[1] - damage[0] * 1.35f) < 0.001, "Actual offhand silver sword applies vulnerability");
        attacker.m_146870_(); victim.m_146870_(); helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void beastCannotForwardOffhandItemUse(GameTestHelper helper) {
        var player = ExpeditionGameTests.player(helper);
        pack(player); Vampirism.data(player).m_128379_("wolfForm", true);
        var pistol = new ItemStack(Expedition.get("silver_pistol"));
        player.m_21008_(InteractionHand.MAIN_HAND, pistol);
        player.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Expedition.get("holy_blade")));
        // The snapshot lets the test confirm the main-hand pistol's stack is unchanged after the
        // cancelled use.
        var before = pistol.m_41777_();
        var event = new PlayerInteractEvent.RightClickItem(player, InteractionHand.MAIN_HAND);
        DualWield.use(event);
        // Wolf form must cancel the right-click with FAIL before anything is forwarded to the
        // offhand item.
        helper.m_246336_(event.isCanceled() && event.getCancellationResult() == InteractionResult.FAIL, "Form restriction applies before offhand forwarding");
        helper.m_246336_(ItemStack.m_150942_(before, pistol), "Hidden firearm cannot start reloading or change NBT through forwarded interaction");
        player.m_146870_(); helper.m_177412_();
    }
}
